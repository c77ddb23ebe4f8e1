package com.qihoo360.groupshare.sharenearby;

import android.view.View;

/** The invite page's "next": shows the second step (open the page in the browser). */
public class NextStepClickListener implements View.OnClickListener {
    private final InviteFriendByWifiAp activity;

    public NextStepClickListener(InviteFriendByWifiAp activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        InviteFriendByWifiAp.stepTwo(activity);
    }
}
