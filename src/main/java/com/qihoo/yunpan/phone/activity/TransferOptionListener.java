/*
 * Confirm handler for the transfer screen's bulk-action dialog, acting only while
 * TransferActivity's shared dialog is open. The action given at construction selects one of three
 * operations; afterwards the dialog is dismissed and cleared.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

import com.qihoo.yunpan.R;

class TransferOptionListener implements View.OnClickListener {
    final TransferActivity activity;
    final int action;

    TransferOptionListener(TransferActivity transferActivity, int act) {
        activity = transferActivity;
        action = act;
    }

    @Override
    public void onClick(View v) {
        // dismiss the confirmation dialog
        if (null != TransferActivity.currentDialog) {
            // Action 0 deletes the selected rows. Action 1 stops all downloads and uploads and
            // disables the controls. Any other value cancels everything, clears records and shows
            // the no-job view.
            if (0 == action) {
                activity.transferList.deleteSelected();
            } else if (1 == action) {
                TransferActivity.coreManager. getDownloadManager(). stopAll();
                TransferActivity.coreManager. getUploadManager(). stopAll();
                activity.setControlsEnabled(false);
                activity.jobsChanged = true;
            } else {
                // 清除所有传输任务
                TransferActivity.coreManager. getDownloadManager(). cancelAll();
                TransferActivity.coreManager. getUploadManager(). cancelAll();
                // Records are cleared through the download manager for both flag values, true then
                // false.
                TransferActivity.coreManager. getDownloadManager(). clearRecords(true);
                TransferActivity.coreManager. getDownloadManager(). clearRecords(false);
                activity.setContainerVisibility(R.drawable.icon_no_job, activity.getString(R.string.current_no_job));
                activity.jobsChanged = true;
            }
            TransferActivity.currentDialog. dismiss();
            TransferActivity.currentDialog = null;
        }
    }
}
