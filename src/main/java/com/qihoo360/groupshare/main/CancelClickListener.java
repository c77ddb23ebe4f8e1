package com.qihoo360.groupshare.main;

import android.view.View;

/** "Cancel sending": asks before closing; during the closing countdown ("quit now") closes at once. */
public class CancelClickListener implements View.OnClickListener {
    private final SendingActivity activity;

    public CancelClickListener(SendingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (SendingActivity.getTimerLayout(activity).getVisibility() == View.VISIBLE) {
            SendingActivity.cancelTransferFor(activity, true);
            activity.finish();
        } else {
            SendingActivity.requestBack(activity);
        }
    }
}
