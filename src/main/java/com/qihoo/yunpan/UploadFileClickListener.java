/*
 * Handles clicks on the local file browser used for uploading. Back goes up one folder, or clears
 * the picked files and closes the screen at the root. Other buttons open the cloud folder
 * selector, start the upload, or toggle select-all; the picked files live in app.localFiles.
 */
package com.qihoo.yunpan;

import android.content.Intent;
import android.view.View;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.listener.DebouncedClickListener;
import com.qihoo.yunpan.util.SystemUtils;

import java.io.File;
import java.util.Iterator;

final class UploadFileClickListener extends DebouncedClickListener {
    final UploadFileActivity activity;

    UploadFileClickListener(UploadFileActivity uploadFileActivity) {
        this.activity = uploadFileActivity;
    }

    @Override
    public final void onDebouncedClick(View view) {
        switch (view.getId()) {
            case R.id.left_btn:
                // At the root, the picked files are cleared before finishing, so a later visit
                // starts with an empty selection.
                if (!this.activity.currentPath.equals(this.activity.rootPath)) {
                    this.activity.goUp();
                    return;
                } else {
                    this.activity.app.localFiles.clear();
                    this.activity.finish();
                    return;
                }
            case R.id.selectUploadPathLayout:
                this.activity.openCloudDirSelector();
                return;
            case R.id.photo_upload_button:
                // With nothing picked there is only a toast. startUpload runs directly unless an
                // account setup is pending and exactly one file is picked.
                if (this.activity.app.localFiles.isEmpty()) {
                    SystemUtils.showToastRes(this.activity, R.string.upload_no_file);
                    return;
                } else if (!AppConfig.isPendingAccountSetup() || this.activity.app.localFiles.size() != 1) {
                    this.activity.startUpload();
                    return;
                } else {
                    // This case covers a pending account setup with one picked file. If the file's
                    // length in bytes is greater than AppConfig.lastSyncTime,
                    // AccountUpdateActivity is opened and no upload starts; otherwise startUpload
                    // runs. The loop ends when the iterator has no more files.
                    Iterator it = this.activity.app.localFiles.values().iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            return;
                        }
                        if (((File) it.next()).length() > AppConfig.lastSyncTime) {
                            this.activity.selectIntent = new Intent(this.activity, AccountUpdateActivity.class);
                            this.activity.selectIntent.setFlags(268435456);
                            this.activity.startActivity(this.activity.selectIntent);
                            return;
                        }
                        this.activity.startUpload();
                    }
                }
            case R.id.right_btn:
                // An allSelected of 0 calls getActivity and 1 calls deselectAll; any other value
                // does neither. In all three cases updateSelectAllButton then refreshes the
                // button.
                if (this.activity.allSelected == 0) {
                    this.activity.getActivity();
                } else if (this.activity.allSelected == 1) {
                    this.activity.deselectAll();
                }
                this.activity.updateSelectAllButton();
                return;
            default:
                return;
        }
    }
}
