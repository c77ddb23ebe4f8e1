/*
 * Shows or hides an external-card hint as the user changes a radio choice on the settings screen.
 * On each change it reads the external card path from the app's storage helper and compares the
 * new checked id with the id that was checked when the listener was built.
 */
package com.qihoo.yunpan;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

final class ExtCardRadioListener implements RadioGroup.OnCheckedChangeListener {
    final SettingActivity activity;
    private final int initialId;
    private final LinearLayout layout;
    private final TextView label;

    ExtCardRadioListener(SettingActivity settingActivity, int i, LinearLayout linearLayout, TextView textView) {
        this.activity = settingActivity;
        this.initialId = i;
        this.layout = linearLayout;
        this.label = textView;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        String extCardPath = this.activity.app.getStorageHelper().getExtCardPath();
        // Going back to the initial choice, or having no external card (empty path), hides the
        // hint.
        if (this.initialId == checkedId || extCardPath.equals("")) {
            this.layout.setVisibility(View.GONE);
            return;
        }
        this.layout.setVisibility(View.VISIBLE);
        // The path is filled into the setting_extcard string, so the hint names the card folder
        // the choice would switch to.
        this.label.setText(this.activity.getString(R.string.setting_extcard, extCardPath));
    }
}
