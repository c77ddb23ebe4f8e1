package com.qihoo360.groupshare.sharenearby;

import android.content.DialogInterface;

/** No retry after the invite hotspot went down: the screen closes. */
public class CancelClickListener implements DialogInterface.OnClickListener {
    private final InviteFriendByWifiAp activity;

    public CancelClickListener(InviteFriendByWifiAp activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
