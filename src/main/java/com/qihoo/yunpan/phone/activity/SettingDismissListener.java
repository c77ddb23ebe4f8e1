/*
 * Dismisses the clear-cache confirmation dialog on the settings screen and clears the field, so
 * the next check sees no dialog.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class SettingDismissListener implements View.OnClickListener {
    private final SettingActivity activity;

    SettingDismissListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onClick(View v) {
        // dismiss the confirmation dialog
        if (null != activity. clearCacheDialog) {
            activity.clearCacheDialog. dismiss();
            activity.clearCacheDialog = null;
        }
    }
}
