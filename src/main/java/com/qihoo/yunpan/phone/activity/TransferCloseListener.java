/*
 * Dismisses TransferActivity's shared static dialog if one is open and resets the field, so later
 * handlers that check it see no dialog.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class TransferCloseListener implements View.OnClickListener {
    final TransferActivity activity;

    TransferCloseListener(TransferActivity transferActivity) {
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
