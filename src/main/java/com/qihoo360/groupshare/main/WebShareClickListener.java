package com.qihoo360.groupshare.main;

import android.view.View;

/** Opens the guide for phones without the app, which take the files in a browser. */
public class WebShareClickListener implements View.OnClickListener {
    private final SendingActivity activity;

    public WebShareClickListener(SendingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SendingActivity.setReturningFromWeb(activity, true);
        WebShareGuideActivity.start(activity);
    }
}
