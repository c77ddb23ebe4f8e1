/*
 * Click handler for the status-bar setting. It flips the checkbox, saves the new value, then shows
 * or removes the idle notification to match.
 */
package com.qihoo360.groupshare.main;

import android.view.View;
import android.widget.CheckBox;

import com.qihoo360.groupshare.notification.NotificationHelper;
import com.qihoo360.groupshare.utils.AppHelper;
import com.qihoo360.groupshare.utils.AppPreferences;

/** The status-bar entry on or off. */
public class StatusBarToggleListener implements View.OnClickListener {
    private final EntryActivity activity;
    private final CheckBox checkBox;

    public StatusBarToggleListener(EntryActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        // The new value is computed once and reused, so the checkbox, the saved preference and the
        // notification branch all agree.
        boolean open = !checkBox.isChecked();
        checkBox.setChecked(open);
        AppPreferences.setStatusBarOpen(activity, open);
        if (open) {
            // showIdleNotification rereads this preference, so it must be saved before this call;
            // otherwise the entry would be cancelled instead of shown.
            NotificationHelper.showIdleNotification(activity);
        } else {
            NotificationHelper.cancel(activity);
        }
        AppHelper.checkEnvironment(activity);
    }
}
