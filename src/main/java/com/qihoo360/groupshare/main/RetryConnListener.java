/*
 * Retries by queueing the start-sending message on the sending screen's handler.
 */
package com.qihoo360.groupshare.main;

import android.view.View;

/** Tries to make the share circle again. */
public class RetryConnListener implements View.OnClickListener {
    /** SendingActivity's "start sending" message. */
    private static final int MSG_START_SEND = 102;
    private final SendingActivity activity;

    public RetryConnListener(SendingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any start message still pending is removed first, so repeated taps leave one queued
        // start rather than several.
        SendingActivity.getHandler(activity).removeMessages(MSG_START_SEND);
        SendingActivity.getHandler(activity).sendEmptyMessage(MSG_START_SEND);
    }
}
