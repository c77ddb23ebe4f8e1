/*
 * Pauses every download and upload through TransferActivity's static jobManager, then dismisses
 * the dialog.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.DialogInterface;

/**
 * Jobs the app left unfinished stay paused.
 */
final class CancelDialogCallback implements DialogInterface.OnClickListener {
    final TransferActivity activity;

    CancelDialogCallback(TransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Without a login the download and upload managers are left alone, but the dialog still
        // closes below.
        if (TransferActivity.jobManager.isLoggedIn()) {
            TransferActivity.jobManager.getDownloadManager().pauseAll();
            TransferActivity.jobManager.getUploadManager().pauseAll();
        }
        dialog.dismiss();
    }
}
