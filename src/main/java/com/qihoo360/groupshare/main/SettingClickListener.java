/*
 * Opens the system app-details page for this package in a new task, then finishes the tip screen
 * whether or not that page could start.
 */
package com.qihoo360.groupshare.main;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/** Opens this app's system settings page, where the user grants the permission. */
public class SettingClickListener implements View.OnClickListener {
    private final AppDetailsSettingsTipActivity activity;

    public SettingClickListener(AppDetailsSettingsTipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            // no settings app
        }
        // This sits outside the try, so the tip screen closes even when starting settings threw.
        AppDetailsSettingsTipActivity.finishActivity(activity);
    }
}
