/*
 * Restores the transfer manager's tasks through TransferActivity's static jobManager, with no
 * login check, and dismisses the dialog after the restore call returns.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.DialogInterface;

/**
 * Jobs the app left unfinished go on.
 */
final class ContinueDialogCallback implements DialogInterface.OnClickListener {
    final TransferActivity activity;

    ContinueDialogCallback(TransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TransferActivity.jobManager.getTransferManager().restoreTasks();
        dialog.dismiss();
    }
}
