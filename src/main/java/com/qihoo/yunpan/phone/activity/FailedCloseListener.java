/*
 * Closes TransferFailedActivity's shared dialog without touching any job. It clears the dialog's
 * window background and resets the static field, so later checks see no dialog.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class FailedCloseListener implements View.OnClickListener {
    final TransferFailedActivity activity;
    FailedCloseListener(TransferFailedActivity transferFailedActivity) {
        activity = transferFailedActivity;
    }
    @Override
    public void onClick(View v) {
        if (null != TransferFailedActivity.currentDialog) {
            TransferFailedActivity.currentDialog. dismiss();
            TransferFailedActivity.currentDialog. getWindow().setBackgroundDrawable(null);
            TransferFailedActivity.currentDialog = null;
        }
    }
}
