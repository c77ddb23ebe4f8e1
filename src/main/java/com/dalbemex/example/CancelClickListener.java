package com.dalbemex.example;

import android.view.View;

/** The example list's cancel button: stops searching and closes the screen. */
public class CancelClickListener implements View.OnClickListener {
    private final SharelistActivity activity;

    public CancelClickListener(SharelistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SharelistActivity.getManager(activity).setEnabled(false);
        SharelistActivity.getManager(activity).unregisterListener(activity);
        activity.finish();
    }
}
