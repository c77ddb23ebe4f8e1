/*
 * Handles button taps on the local save-folder picker once repeat taps are filtered out. Back
 * walks up one folder, and the right button opens CloudCreateFolderActivity to make a folder under
 * the current path. OK starts the download into the current path, and retry redraws the path. The
 * current path is shared with SaveDirItemClickListener through the activity.
 */
package com.qihoo.yunpan;

import android.content.Intent;
import android.view.View;

import com.qihoo.yunpan.listener.DebouncedClickListener;
import com.qihoo.yunpan.util.FileUtils;
import com.qihoo.yunpan.util.SystemUtils;

import java.io.File;

final class SelectSaveDirClickListener extends DebouncedClickListener
{
    final SelectSaveDirActivity activity;
    
    SelectSaveDirClickListener(final SelectSaveDirActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onDebouncedClick(final View view) {
        switch (view.getId()) {
            case R.id.left_btn: {
                // go up one folder unless already at the root, otherwise close the screen
                if (!this.activity.currentPath.equals(this.activity.rootName) && this.activity.isStorageReady()) {
                    final String parentPath = FileUtils.getParentPath(this.activity.currentPath);
                    // The parent is listed before currentPath changes, so a parent that cannot be
                    // read keeps the picker where it was.
                    this.activity.fileList = FileUtils.listLocalFiles(parentPath, false);
                    if (this.activity.fileList == null) {
                        SystemUtils.showToastRes(this.activity, R.string.file_open_error);
                        return;
                    }
                    this.activity.currentPath = parentPath;
                    this.activity.updatePath(this.activity.currentPath);
                    this.activity.loadFileList(this.activity.currentPath);
                    return;
                }
                else {
                    // Reached at the root and also whenever storage is not ready, so back then
                    // closes the picker.
                    this.activity.finish();
                    return;
                }
            }
            case R.id.right_btn: {
                // useCurrentPath runs before currentPath is put into the intent.
                this.activity.useCurrentPath();
                final Intent intent = new Intent(this.activity, CloudCreateFolderActivity.class);
                intent.putExtra("from", SelectSaveDirActivity.TAG);
                intent.putExtra("uploadPath", this.activity.currentPath);
                intent.putExtra("create_type", 3);
                // Request code 604 marks this folder creation when its result returns to the
                // activity.
                this.activity.startActivityForResult(intent, 604);
                return;
            }
            case R.id.bn_select_ok: {
                // The download starts only when the current folder is writable.
                if (new File(this.activity.currentPath).canWrite()) {
                    this.activity.startDownload();
                    return;
                }
                SystemUtils.showToastRes(this.activity, R.string.file_save_error);
                return;
            }
            case R.id.net_error_retry: {
                if (this.activity.isStorageReady()) {
                    this.activity.updatePath(this.activity.currentPath);
                    return;
                }
                break;
            }
        }
    }
}
