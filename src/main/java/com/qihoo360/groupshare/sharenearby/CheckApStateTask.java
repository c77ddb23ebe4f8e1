package com.qihoo360.groupshare.sharenearby;

import com.qihoo360.groupshare.core.ApManager;

/** Runs a moment after the invite page went to the background: with no invite screen started, the hotspot goes down. */
public class CheckApStateTask implements Runnable {
    private final InviteFriendByWifiAp activity;

    public CheckApStateTask(InviteFriendByWifiAp activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (ApManager.refCount <= 0) {
            ApManager.getInstance(activity).stopAp(false);
        }
    }
}
