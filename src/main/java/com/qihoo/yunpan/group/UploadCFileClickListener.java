/*
 * Handles the buttons of UploadCFileActivity by view id: toggle select-all, retry the folder load,
 * go back, upload the selection, or open SelectGroupDirActivity to pick the target group folder.
 */
package com.qihoo.yunpan.group;

import android.content.Intent;
import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.util.SystemUtils;

/**
 * 类UploadCFileClickListener.java : buttonClickListener
 *
 */
final class UploadCFileClickListener implements View.OnClickListener {
    final UploadCFileActivity activity;

    UploadCFileClickListener(UploadCFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
        case R.id.okButton:
            // When selectAllState is 0, every entry is selected; when it is 1, the selection is
            // cleared; other values change nothing. updateSelectAllState runs in every case
            // afterwards.
            if (activity.selectAllState == 0) {
                activity.selectAll();
            } else if (activity.selectAllState == 1) {
                activity.clearSelection();
            }

            activity.updateSelectAllState();
            break;

        case R.id.net_error_retry:
            activity.loadFolderNodes(activity.currentNid);
            break;

        case R.id.backButton:
            activity.goBack();
            break;

        case R.id.cloudUploadFileButton:
            // Upload is refused with a toast while the static selection is empty, so
            // uploadSelected is reached only with at least one entry.
            if (UploadCFileActivity.selectedFiles.isEmpty()) {
                SystemUtils.showToastRes(activity, R.string.upload_no_file);
                return;
            }
            activity.uploadSelected();
            break;

        case R.id.rightLayout:
            // Passes the group, the current cloud path and the folder nid to the picker.
            Intent intent = new Intent(activity, SelectGroupDirActivity.class);
            intent.putExtra("gid", activity.gid);
            intent.putExtra("gcid", activity.gcid);
            intent.putExtra("gname", activity.groupName);
            intent.putExtra("select_cloud_dir", activity.cloudPath);
            intent.putExtra("select_cloud_nid", activity.currentNid);
            // SelectGroupDirClickListener submits files on confirm only when the picker's fromTag
            // equals this TAG. Request code 604 returns with the result in onActivityResult.
            intent.putExtra("from", UploadCFileActivity.TAG);
            activity.startActivityForResult(intent, 604);
            break;

        default:
            break;
        }
    }

}
