/*
 * A single click handler shared by the toolbar, popup, bottom-bar and placeholder buttons of
 * GroupFileActivity, choosing its action by view id. Most cases act on activity.selectedFiles, a
 * map from nid to file, and end by updating the selection UI or leaving edit mode. selectAllState
 * switches between 0 (the button will select all) and 1 (the button will clear). Unknown ids do
 * nothing.
 */
package com.qihoo.yunpan;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.share.ShareHelper;
import com.qihoo.yunpan.filegroup.FolderDownloadTask;
import com.qihoo.yunpan.util.SelectionUtils;
import com.qihoo.yunpan.util.SystemUtils;

import java.util.ArrayList;
import java.util.Iterator;

final class GroupFileToolbarClickListener implements OnClickListener {
    final GroupFileActivity activity;

    GroupFileToolbarClickListener(GroupFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_bar_button:
                // State 0 selects every file now in fileList and flips to 1; state 1 clears the
                // selection and flips to 0. Any other value does nothing.
                if (this.activity.selectAllState == 0) {
                    Iterator iterator = this.activity.fileList.iterator();

                    while (iterator.hasNext()) {
                        YunFile file = (YunFile) iterator.next();
                        // Files already selected are overwritten under the same nid, so duplicates
                        // add nothing. No 300-file cap is applied here; the share action checks
                        // the size later.
                        this.activity.selectedFiles.put(file.nid, file);
                    }

                    // notifyDataSetChanged lets the adapter redraw the checkboxes from the updated
                    // map.
                    this.activity.adapter.notifyDataSetChanged();
                    this.activity.selectAllButton.setText(R.string.all_no_select);
                    this.activity.selectAllState = 1;
                    this.activity.updateSelectionUi();
                } else if (this.activity.selectAllState == 1) {
                    this.activity.selectedFiles.clear();
                    this.activity.adapter.notifyDataSetChanged();
                    this.activity.selectAllButton.setText(R.string.all_select);
                    this.activity.selectAllState = 0;
                    this.activity.updateSelectionUi();
                }
                break;
            case R.id.back_button:
                this.activity.finish();
                // The exit animation is set right after finish so that it applies to this
                // activity's closing.
                this.activity.overridePendingTransition(R.anim.moveable_none, R.anim.out_leftright);
                break;
            case R.id.btnBack:
                this.activity.exitEditMode();
                break;
            case R.id.popup_item:
                if (this.activity.morePopup != null && this.activity.morePopup.isShowing()) {
                    this.activity.morePopup.dismiss();
                }

                // Rename from the popup needs exactly one selected file; any exception from it is
                // swallowed.
                if (this.activity.selectedFiles.size() == 1) {
                    try {
                        GroupFileActivity target = this.activity;
                        YunFile file = this.activity.selectedFiles.values().iterator().next();
                        this.activity.renameFile(target, file);
                    } catch (Exception e) {
                    }
                }
                break;
            case R.id.popup_item_delete:
                if (this.activity.morePopup != null && this.activity.morePopup.isShowing()) {
                    this.activity.morePopup.dismiss();
                }

                // This entry hands the whole selection, keyed by nid, to moveFiles for the current
                // group.
                this.activity.moveFiles(this.activity, GroupFileActivity.currentGroup, this.activity.selectedFiles);
                break;
            case R.id.shareOK:
                if (!this.activity.selectedFiles.isEmpty()) {
                    // Sharing allows up to 300 files; 301 shows the limit toast and nothing else.
                    // An empty selection does nothing.
                    if (this.activity.selectedFiles.size() > 300) {
                        SystemUtils.showToastRes(this.activity.activity, R.string.select_max_num);
                    } else {
                        ArrayList selected = SelectionUtils.toFileList(this.activity.selectedFiles);
                        (new ShareHelper(this.activity)).showShareDialog(selected);
                    }
                }
                break;
            case R.id.batch_button_left:
                // Download allows up to 20 files; 21 or more shows downloadLimitDialog and keeps
                // edit mode on.
                if (this.activity.selectedFiles.size() > 20) {
                    this.activity.downloadLimitDialog.show();
                } else {
                    ArrayList selected = SelectionUtils.toFileList(this.activity.selectedFiles);
                    (new FolderDownloadTask(this.activity.activity, selected)).execute(new String[]{""});
                    this.activity.exitEditMode();
                }
                break;
            case R.id.download_button:
                // Ignored while selection mode is on.
                if (!this.activity.adapter.isSelectionMode()) {
                    this.activity.enterShareMode();
                }
                break;
            case R.id.download_btn_layout:
                if (!this.activity.adapter.isSelectionMode()) {
                    this.activity.downloadSelected();
                }
                break;
            case R.id.add_button:
                // The upload dialog must exist and selection mode must be off.
                if (this.activity.uploadDialog != null && !this.activity.adapter.isSelectionMode()) {
                    this.activity.uploadDialog.show();
                }
                break;
            case R.id.upload_empty:
                // UploadVideoActivity starts only when checkSdCardReady returns true.
                if (SystemUtils.checkSdCardReady(this.activity)) {
                    Intent intent = new Intent(this.activity, UploadVideoActivity.class);
                    this.activity.startActivity(intent);
                }
                break;
            case R.id.net_error_retry:
                // Retry from the error view reloads the list.
                this.activity.refreshList();
        }

    }
}
