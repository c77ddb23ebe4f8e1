/*
 * Closes the settings screen's wait dialog when a view is clicked; if waitDialog is null, the
 * click does nothing.
 */
package com.qihoo.yunpan;

import android.view.View;

final class DismissOtherDialogClickListener implements View.OnClickListener {
    final SettingActivity activity;

    DismissOtherDialogClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.waitDialog != null) {
            this.activity.waitDialog.dismiss();
        }
    }
}
