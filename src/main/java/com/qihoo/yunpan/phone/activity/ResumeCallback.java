package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.phone.helper.dialog.TrafficWarningCallback;

/**
 * The user agreed to go on over mobile data: the paused uploads and downloads go on.
 */
final class ResumeCallback implements TrafficWarningCallback {
    final TransferActivity activity;

    ResumeCallback(TransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.paused = false;
        if (TransferActivity.jobManager.isLoggedIn()) {
            TransferActivity.jobManager.getDownloadManager().resumeAll();
            TransferActivity.jobManager.getUploadManager().resumeAll();
        }
    }

    @Override
    public void onCancel() {
    }
}
