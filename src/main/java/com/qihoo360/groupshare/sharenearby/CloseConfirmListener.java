package com.qihoo360.groupshare.sharenearby;

import android.content.DialogInterface;

/** Confirmed leaving the invite page: the screen closes and its hotspot with it. */
public class CloseConfirmListener implements DialogInterface.OnClickListener {
    private final InviteFriendByWifiAp activity;

    public CloseConfirmListener(InviteFriendByWifiAp activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
