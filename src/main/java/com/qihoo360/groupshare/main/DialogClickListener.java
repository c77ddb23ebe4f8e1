package com.qihoo360.groupshare.main;

import android.view.View;

/** Taps on the tip itself: taken here so they do not close it. */
public class DialogClickListener implements View.OnClickListener {
    private final AppDetailsSettingsTipActivity activity;

    public DialogClickListener(AppDetailsSettingsTipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
