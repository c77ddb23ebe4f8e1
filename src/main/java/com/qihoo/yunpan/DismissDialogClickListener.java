/*
 * Closes the settings screen's storage dialog when a view is clicked; a null storageDialog makes
 * the click do nothing.
 */
package com.qihoo.yunpan;

import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
    final SettingActivity activity;

    DismissDialogClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.storageDialog != null) {
            this.activity.storageDialog.dismiss();
        }
    }
}
