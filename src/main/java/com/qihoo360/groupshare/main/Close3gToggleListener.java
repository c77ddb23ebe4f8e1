/*
 * Flips the checkbox on each click and stores its new state in AppPreferences.
 */
package com.qihoo360.groupshare.main;

import android.view.View;
import android.widget.CheckBox;

import com.qihoo360.groupshare.utils.AppPreferences;

/** "Mobile data off while sharing" on or off. */
public class Close3gToggleListener implements View.OnClickListener {
    private final EntryActivity activity;
    private final CheckBox checkBox;

    public Close3gToggleListener(EntryActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        // The box is toggled here by hand and read back afterwards, so the saved value matches
        // what the box shows.
        checkBox.setChecked(!checkBox.isChecked());
        AppPreferences.setClose3gEnabled(activity, checkBox.isChecked());
    }
}
