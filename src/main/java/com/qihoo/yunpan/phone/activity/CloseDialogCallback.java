/*
 * Dismisses TransferActivity's shared static dialog and sets the field back to null so no other
 * callback dismisses it again; it does nothing when no dialog is open.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

/**
 * Closes a job's detail dialog.
 */
final class CloseDialogCallback implements View.OnClickListener {
    final TransferActivity activity;

    CloseDialogCallback(TransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (TransferActivity.currentDialog != null) {
            TransferActivity.currentDialog.dismiss();
            TransferActivity.currentDialog = null;
        }
    }
}
