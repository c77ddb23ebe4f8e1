package com.qihoo360.groupshare.sharenearby;

import android.content.DialogInterface;
import android.os.Message;

/** Retry after the invite hotspot went down: the screen checks the hotspot and starts it again. */
public class RetryClickListener implements DialogInterface.OnClickListener {
    /** InviteFriendByWifiAp's "check hotspot state" message. */
    private static final int MSG_CHECK_AP_STATE = 200;
    private final InviteFriendByWifiAp activity;

    public RetryClickListener(InviteFriendByWifiAp activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.handleMessage(Message.obtain(null, MSG_CHECK_AP_STATE));
    }
}
