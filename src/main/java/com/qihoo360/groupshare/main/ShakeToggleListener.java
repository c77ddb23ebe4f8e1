/*
 * Stores the opposite of the checkbox's current state as the shake setting, then
 * AppHelper.checkEnvironment brings the app in line with it.
 */
package com.qihoo360.groupshare.main;

import android.view.View;
import android.widget.CheckBox;

import com.qihoo360.groupshare.utils.AppHelper;
import com.qihoo360.groupshare.utils.AppPreferences;

/** Shake-to-receive on or off; the background service follows. */
public class ShakeToggleListener implements View.OnClickListener {
    private final EntryActivity activity;

    public ShakeToggleListener(EntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CheckBox box = EntryActivity.getShakeCheckBox(activity);
        AppPreferences.setShakeEnabled(activity, !box.isChecked());
        AppHelper.checkEnvironment(activity);
    }
}
