/*
 * Dialog button handler that dismisses the dialog and cancels the CancelToken held in
 * configFragment, when one is set.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.DialogInterface;

class SettingDialogConfirmListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;
    SettingDialogConfirmListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog. dismiss();
        if (null != activity. configFragment) {
           activity. configFragment.cancel();
        }
    }

}
