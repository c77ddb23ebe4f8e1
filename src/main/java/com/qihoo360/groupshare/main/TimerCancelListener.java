/*
 * Cancel handler for the sending screen's closing countdown. It drops the queued countdown ticks,
 * hides the timer with an animation and restores the cancel button's text.
 */
package com.qihoo360.groupshare.main;

import android.view.View;

/** Stops the closing countdown; the share circle stays up. */
public class TimerCancelListener implements View.OnClickListener {
    /** SendingActivity's countdown tick. */
    private static final int MSG_COUNTDOWN = 104;
    private final SendingActivity activity;

    public TimerCancelListener(SendingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only messages with this what value are removed; any other messages on the handler stay
        // queued.
        SendingActivity.getHandler(activity).removeMessages(MSG_COUNTDOWN);
        View timer = SendingActivity.getTimerLayout(activity);
        timer.setVisibility(View.GONE);
        timer.startAnimation(SendingActivity.getTimerHideAnim(activity));
        SendingActivity.getCancelText(activity).setText(SendingActivity.getCancelSendingText(activity));
    }
}
