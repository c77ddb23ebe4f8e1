/*
 * Single click handler for the photo screen's buttons, dispatching on the view id. It covers
 * select-all, rename, move, pick-result or share, download with count limits, the operation
 * dialog, upload and error retry. Most branches work by reading or changing the activity's
 * selectedFiles, viewMode and selectAllState. Several branches act only outside select mode. The
 * pick branch may finish the activity with a result.
 */
package com.qihoo.yunpan;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.qihoo.yunpan.image.ImageDiskCache;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.filegroup.FolderDownloadTask;
import com.qihoo.yunpan.share.ShareHelper;
import com.qihoo.yunpan.util.DialogFactory;
import com.qihoo.yunpan.util.NetworkUtil;
import com.qihoo.yunpan.util.SelectionUtils;
import com.qihoo.yunpan.util.SystemUtils;

import java.io.File;
import java.util.ArrayList;

final class ToolbarClickListener implements View.OnClickListener
{
    final GroupPhotoActivity activity;
    
    ToolbarClickListener(final GroupPhotoActivity activity) {
        this.activity = activity;
    }
    
    public final void onClick(final View view) {
        switch (view.getId()) {
            // Toggles select-all. State 0 selects every item in the list of the current view mode
            // and sets state 1. State 1 clears the selection and sets state 0. Any other state
            // does nothing.
            case R.id.btn_file_upload: {
                if (this.activity.selectAllState == 0) {
                    if (this.activity.viewMode == 0) {
                        for (final YunFile yunFile : this.activity.fileItems) {
                            // Items with a null nid or nid "-1" are skipped, matching the rule in
                            // ItemClickListener. Because the map is keyed by nid, files already
                            // selected are not duplicated.
                            if (yunFile.nid != null && !yunFile.nid.equals("-1")) {
                                this.activity.selectedFiles.put(yunFile.nid, yunFile);
                            }
                        }
                    }
                    else if (this.activity.viewMode == 1) {
                        for (final YunFile yunFile2 : this.activity.groupFileItems) {
                            if (yunFile2.nid != null && !yunFile2.nid.equals("-1")) {
                                this.activity.selectedFiles.put(yunFile2.nid, yunFile2);
                            }
                        }
                    }
                    // The grid is redrawn so the check boxes follow the new selection, then the
                    // button label and edit buttons are updated.
                    GroupPhotoActivity.refreshList(this.activity, this.activity.fileItems, this.activity.groupFileItems);
                    this.activity.selectAllButton.setText(R.string.all_no_select);
                    this.activity.selectAllState = 1;
                    this.activity.updateEditButtons();
                    break;
                }
                if (this.activity.selectAllState == 1) {
                    this.activity.selectedFiles.clear();
                    GroupPhotoActivity.refreshList(this.activity, this.activity.fileItems, this.activity.groupFileItems);
                    this.activity.selectAllButton.setText(R.string.all_select);
                    this.activity.selectAllState = 0;
                    this.activity.updateEditButtons();
                    break;
                }
                break;
            }
            case R.id.ll_progress_tag: {
                // This branch and the next act only outside select mode.
                if (!this.activity.photoAdapter.isSelectMode()) {
                    this.activity.getActivity();
                    break;
                }
                break;
            }
            case R.id.ll_grid_tag: {
                if (!this.activity.photoAdapter.isSelectMode()) {
                    GroupPhotoActivity.showDownloadTip(this.activity);
                    break;
                }
                break;
            }
            case R.id.btn_left_back: {
                this.activity.goBackOrExit();
                break;
            }
            case R.id.cb_select_all: {
                // Outside edit mode this leaves edit mode; in edit mode it goes back or exits.
                if (!this.activity.isEditMode()) {
                    this.activity.exitEditMode();
                    break;
                }
                this.activity.goBackOrExit();
                break;
            }
            case R.id.ll_upload_menu: {
                if (this.activity.morePopupWindow != null && this.activity.morePopupWindow.isShowing()) {
                    this.activity.morePopupWindow.dismiss();
                }
                // Rename runs only with exactly one selected file. Any exception from it is
                // ignored.
                if (this.activity.selectedFiles.size() == 1) {
                    try {
                        final YunFile yunFile3 = this.activity.selectedFiles.values().iterator().next();
                        this.activity.startRename(this.activity, yunFile3);
                    }
                    catch (Exception ex) {}
                    break;
                }
                break;
            }
            case R.id.btn_first: {
                if (!this.activity.selectedFiles.isEmpty()) {
                    // In edit mode the first selected file's preview is returned as the result.
                    // Outside edit mode the selection is shared.
                    if (this.activity.isEditMode()) {
                        final ArrayList<YunFile> list = new ArrayList<YunFile>();
                        list.addAll(this.activity.selectedFiles.values());
                        // list.get(0) takes whichever entry the map's values() yields first.
                        final YunFile yunFile4 = list.get(0);
                        final String preview = yunFile4.preview;
                        final String cacheFileName = ImageDiskCache.toCacheKey(preview);
                        // The cache path is CACHE_DIR plus the key derived from the preview URL;
                        // an existing file is returned at once with RESULT_OK.
                        final String cacheTemFile = ImageDiskCache.CACHE_DIR + cacheFileName;
                        final File file = new File(cacheTemFile);
                        if (file.exists()) {
                            final Intent intent2 = new Intent();
                            intent2.setData(Uri.fromFile(file));
                            this.activity.setResult(Activity.RESULT_OK, intent2);
                            this.activity.finish();
                            return;
                        }
                        // No cached copy exists, so tasks are paused and a wait dialog is shown
                        // whose cancel button dismisses it and finishes the activity.
                        this.activity.app.pauseTasks();
                        this.activity.loadingDialog = DialogFactory.showSingleButtonDialog(this.activity, -1, R.string.update_title_tip, this.activity.getString(R.string.waitting_operation), R.string.cancel, new CancelClickListener(this));
                        if (NetworkUtil.isNetworkAvailable()) {
                            // Offline, only a toast is shown and the wait dialog stays up.
                            GroupPhotoActivity.downloadFile(this.activity, preview, file);
                        }
                        else {
                            SystemUtils.showToastRes(this.activity, R.string.p2_none_network_check_setttings);
                        }
                    }
                    else {
                        // Sharing is refused only above 300. Exactly 300 is allowed, which matches
                        // the selection cap.
                        if (this.activity.selectedFiles.size() > 300) {
                            SystemUtils.showToastRes(this.activity.activity, R.string.select_max_num);
                            return;
                        }
                        new ShareHelper(this.activity).showShareDialog(SelectionUtils.toFileList(this.activity.selectedFiles));
                    }
                    break;
                }
                break;
            }
            case R.id.btn_second: {
                final int size = this.activity.selectedFiles.size();
                // Download limits depend on the view mode: more than 20 in mode 0 or more than 100
                // in mode 1 only shows a tip. Example: 21 files in mode 0 open updateTipDialog,
                // nothing downloads and edit mode stays on.
                if (this.activity.viewMode == 0) {
                    if (size > 20) {
                        this.activity.updateTipDialog.show();
                        break;
                    }
                    final ArrayList<YunFile> downloadList = SelectionUtils.toFileList(this.activity.selectedFiles);
                    // The selection is copied to a list and handed to a FolderDownloadTask, and
                    // edit mode ends right away without waiting for the task.
                    new FolderDownloadTask(this.activity.activity, downloadList).execute("");
                    this.activity.exitEditMode();
                    break;
                }
                else if (this.activity.viewMode == 1) {
                    if (size > 100) {
                        GroupPhotoActivity.showDownloadLimitTip(this.activity);
                        break;
                    }
                    final ArrayList<YunFile> downloadList = SelectionUtils.toFileList(this.activity.selectedFiles);
                    new FolderDownloadTask(this.activity.activity, downloadList).execute("");
                    this.activity.exitEditMode();
                    break;
                }
                else {
                    // Any other view mode downloads nothing.
                    break;
                }
            }
            case R.id.rl_add_operation: {
                // The operation dialog opens only when it exists and the adapter is outside select
                // mode.
                if (this.activity.operationDialog != null && !this.activity.photoAdapter.isSelectMode()) {
                    this.activity.operationDialog.show();
                    break;
                }
                break;
            }
            case R.id.ll_download_menu: {
                if (this.activity.morePopupWindow != null && this.activity.morePopupWindow.isShowing()) {
                    this.activity.morePopupWindow.dismiss();
                }
                // Starts a move of the selected files, passing GroupPhotoActivity.rootPath.
                this.activity.startMoveActivity(this.activity, GroupPhotoActivity.rootPath, this.activity.selectedFiles);
                break;
            }
            case R.id.btn_guide_action: {
                // Without a ready SD card the upload screen is not opened.
                if (!SystemUtils.checkSdCardReady(this.activity)) {
                    return;
                }
                final Intent intent3 = new Intent(this.activity, UploadPhotoActivity.class);
                this.activity.startActivity(intent3);
                break;
            }
            case R.id.tv_error_refresh: {
                // Retries the load for the current view mode, with true as the last flag.
                if (this.activity.viewMode == 0) {
                    GroupPhotoActivity.loadFileList(this.activity, this.activity.currentCategory, true);
                    break;
                }
                GroupPhotoActivity.loadNodeList(this.activity, this.activity.currentNid, true);
                break;
            }
        }
    }
}
