/*
 * Hides the first-run tip, plays its hide animation when one exists, and records in AppPreferences
 * that the tip was shown.
 */
package com.qihoo360.groupshare.main;

import android.view.View;

import com.qihoo360.groupshare.utils.AppPreferences;

/** "Got it" on the first-time sending tip: it goes and does not come back. */
public class FirstTipClickListener implements View.OnClickListener {
    private final SendingActivity activity;

    public FirstTipClickListener(SendingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        View tip = SendingActivity.getFirstTipLayout(activity);
        tip.setVisibility(View.GONE);
        // The hide animation can be null; the view is hidden either way.
        if (SendingActivity.getFirstTipHideAnim(activity) != null) {
            tip.startAnimation(SendingActivity.getFirstTipHideAnim(activity));
        }
        AppPreferences.setFirstTipShown(activity);
    }
}
