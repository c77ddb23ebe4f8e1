/*
 * Retry button handler that retries failed downloads and uploads, backs out of the screen, then
 * dismisses and clears the shared dialog.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class FailedRetryListener implements View.OnClickListener{
    final TransferFailedActivity activity;

    FailedRetryListener(TransferFailedActivity transferFailedActivity) {
        activity = transferFailedActivity;
    }

    @Override
    public void onClick(View v) {
        // 重试
        activity.manager.getDownloadManager().retryFailed();
        activity.manager.getUploadManager().retryFailed();
        activity.onBackPressed();
        // The dialog check comes after the retry, so the retry runs even when no dialog is
        // showing.
        if (null != TransferFailedActivity.currentDialog) {
            TransferFailedActivity.currentDialog. dismiss();
            TransferFailedActivity.currentDialog = null;
        }
    }
}
