/*
 * Confirm handler for the clear-failed dialog. It acts only while TransferFailedActivity's shared
 * static dialog is set: it clears failed download and upload jobs, closes and forgets the dialog,
 * then leaves the screen.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class FailedBackListener implements View.OnClickListener {
    final TransferFailedActivity activity;
    FailedBackListener(TransferFailedActivity transferFailedActivity) {
        activity = transferFailedActivity;
    }
    @Override
    public void onClick(View v) {
        // 确定
        if (null != TransferFailedActivity.currentDialog) {
            activity.manager. getDownloadManager(). clearFailed();
            activity.manager. getUploadManager(). clearFailed();
            TransferFailedActivity.currentDialog. dismiss();
            // Setting the window background to null after dismiss drops the dialog's drawable.
            TransferFailedActivity.currentDialog. getWindow().setBackgroundDrawable(null);
            TransferFailedActivity.currentDialog = null;
            activity.onBackPressed();
        }
    }
}
