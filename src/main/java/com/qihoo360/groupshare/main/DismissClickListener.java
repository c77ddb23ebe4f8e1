package com.qihoo360.groupshare.main;

import android.view.View;

/** A tap outside the tip, or its cancel button, closes it. */
public class DismissClickListener implements View.OnClickListener {
    private final AppDetailsSettingsTipActivity activity;

    public DismissClickListener(AppDetailsSettingsTipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppDetailsSettingsTipActivity.finishActivity(activity);
    }
}
