/*
 * Works through TransferActivity's static jobManager on both the download and upload managers,
 * only when logged in. Whatever the type, it then dismisses and clears the shared dialog and
 * refreshes the list.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

/**
 * Deletes what the confirm dialog asked about: type 0 the failed jobs, 1 the jobs not done,
 * 2 every job and record.
 */
final class ConfirmDeleteCallback implements View.OnClickListener {
    final TransferActivity activity;
    final int type;

    ConfirmDeleteCallback(TransferActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        if (TransferActivity.jobManager.isLoggedIn()) {
            // Type 0 only clears failed jobs. Any other type cancels all jobs. Type 2 also clears
            // the download records and the finished uploads, so both lists empty.
            if (type == 0) {
                TransferActivity.jobManager.getDownloadManager().clearFailed();
                TransferActivity.jobManager.getUploadManager().clearFailed();
            } else {
                TransferActivity.jobManager.getDownloadManager().cancelAll();
                TransferActivity.jobManager.getUploadManager().cancelAll();
                if (type == 2) {
                    TransferActivity.jobManager.getDownloadManager().clearRecords(true);
                    TransferActivity.jobManager.getUploadManager().clearFinished();
                }
            }
        }
        if (TransferActivity.currentDialog != null) {
            TransferActivity.currentDialog.dismiss();
            TransferActivity.currentDialog = null;
        }
        activity.transferController.refresh();
    }
}
