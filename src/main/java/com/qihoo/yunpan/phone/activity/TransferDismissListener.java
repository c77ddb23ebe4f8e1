/*
 * Dismisses TransferActivity's shared static dialog if it is open and clears the field so later
 * null checks stay accurate.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class TransferDismissListener implements View.OnClickListener {
    final TransferActivity activity;
    TransferDismissListener(TransferActivity transferActivity) {
        activity = transferActivity;
    }
    @Override
    public void onClick(View v) {
        // dismiss the confirmation dialog
        if (null != TransferActivity.currentDialog) {
            TransferActivity.currentDialog. dismiss();
            TransferActivity.currentDialog = null;
        }
    }
}
