/*
 * Click handler that flips the sound-tip checkbox and stores its new state in preferences.
 */
package com.qihoo360.groupshare.main;

import android.view.View;
import android.widget.CheckBox;

import com.qihoo360.groupshare.utils.AppPreferences;

/** Tip sounds on or off. */
public class SoundTipToggleListener implements View.OnClickListener {
    private final EntryActivity activity;
    private final CheckBox checkBox;

    public SoundTipToggleListener(EntryActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        checkBox.setChecked(!checkBox.isChecked());
        // The box has already been flipped, so the value saved is the state after the toggle, not
        // before.
        AppPreferences.setSoundTipOpen(activity, checkBox.isChecked());
    }
}
