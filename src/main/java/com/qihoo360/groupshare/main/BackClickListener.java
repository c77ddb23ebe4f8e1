package com.qihoo360.groupshare.main;

import android.app.Activity;
import android.view.View;

/** A title bar's back arrow: the same as the back key. */
public class BackClickListener implements View.OnClickListener {
    private final Activity activity;

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
