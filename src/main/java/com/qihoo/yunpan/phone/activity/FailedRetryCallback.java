/*
 * Traffic-warning callback for retrying failed jobs. On confirm it retries failed downloads and
 * uploads, then backs out of the screen; cancel changes nothing.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.phone.helper.dialog.TrafficWarningCallback;

class FailedRetryCallback implements TrafficWarningCallback {
    final TransferFailedActivity activity;
    FailedRetryCallback(TransferFailedActivity transferFailedActivity) {
        activity = transferFailedActivity;
    }
    @Override
    public void onConfirm() {
        activity.manager.getDownloadManager().retryFailed();
        activity.manager.getUploadManager().retryFailed();
        activity.onBackPressed();
    }

    @Override
    public void onCancel() {
        // do nothing
    }

}
