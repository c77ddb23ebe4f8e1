/*
 * Closes TransferActivity's shared static dialog when one is present and nulls the field; it
 * changes no transfer state.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class TransferDismissClickListener implements View.OnClickListener {
    
    private final TransferActivity activity;

    TransferDismissClickListener(TransferActivity transferActivity) {
        activity = transferActivity;
    }

    @Override
    public void onClick(View v) {
        // dismiss the modification dialog
        if (null != TransferActivity.currentDialog) {
            TransferActivity.currentDialog. dismiss();
            TransferActivity.currentDialog = null;
        }
    }

}
