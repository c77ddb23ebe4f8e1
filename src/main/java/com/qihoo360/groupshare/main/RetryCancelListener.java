package com.qihoo360.groupshare.main;

import android.view.View;

/** Gives up after the share circle could not be made. */
public class RetryCancelListener implements View.OnClickListener {
    private final SendingActivity activity;

    public RetryCancelListener(SendingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SendingActivity.cancelTransferFor(activity, false);
        activity.finish();
    }
}
