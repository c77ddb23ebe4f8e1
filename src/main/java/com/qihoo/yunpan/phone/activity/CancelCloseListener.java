package com.qihoo.yunpan.phone.activity;

import android.view.View;

/**
 * "Cancel" on the dialog that asks to close the auto backup: the backup stays on and the dialog
 * closes.
 */
class CancelCloseListener implements View.OnClickListener {
    final AutoBackUpSettings activity;

    CancelCloseListener(AutoBackUpSettings autoBackUpSettings) {
        activity = autoBackUpSettings;
    }

    @Override
    public void onClick(View v) {
        if (null != activity.confirmDialog) {
            activity.confirmDialog.dismiss();
            activity.confirmDialog = null;
        }
    }
}
