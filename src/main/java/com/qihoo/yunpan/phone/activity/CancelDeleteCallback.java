/*
 * Dismisses the dialog kept in the shared static TransferActivity.currentDialog and sets it back
 * to null, so other callbacks see no open dialog; the null check makes a second tap do nothing.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

/**
 * Closes the delete confirmation without deleting.
 */
final class CancelDeleteCallback implements View.OnClickListener {
    final TransferActivity activity;

    CancelDeleteCallback(TransferActivity activity) {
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
