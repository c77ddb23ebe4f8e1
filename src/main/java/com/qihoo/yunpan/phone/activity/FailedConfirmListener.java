/*
 * Dismisses TransferFailedActivity's shared dialog if one is open and clears the static field; it
 * leaves the window background as it is.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class FailedConfirmListener implements View.OnClickListener {
    final TransferFailedActivity activity;
    FailedConfirmListener(TransferFailedActivity transferFailedActivity) {
        activity = transferFailedActivity;
    }

    @Override
    public void onClick(View v) {
        if (null != TransferFailedActivity.currentDialog){
            TransferFailedActivity.currentDialog. dismiss();
            TransferFailedActivity.currentDialog = null;
        }
    }
}
