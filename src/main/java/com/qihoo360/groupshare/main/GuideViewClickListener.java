package com.qihoo360.groupshare.main;

import android.view.View;

import com.qihoo360.groupshare.utils.AppPreferences;

/** Closes the first-run guide over the home screen; it does not come back. */
public class GuideViewClickListener implements View.OnClickListener {
    private final EntryActivity activity;
    private final View guide;

    public GuideViewClickListener(EntryActivity activity, View guide) {
        this.activity = activity;
        this.guide = guide;
    }

    @Override
    public void onClick(View v) {
        AppPreferences.setGuideShown(activity, true);
        if (guide.getParent() != null) {
            activity.getWindowManager().removeView(guide);
        }
    }
}
