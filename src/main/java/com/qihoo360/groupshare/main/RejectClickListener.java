/*
 * Clears the pending client on the sending screen before hiding its tip, so a second tap finds
 * null and rejects nothing; only a non-null client is passed to the transfer session's
 * rejectClient.
 */
package com.qihoo360.groupshare.main;

import android.view.View;

import com.dalbemex.nearfield.dao.NioUserInfo;

/** Turns the phone that asked in away. */
public class RejectClickListener implements View.OnClickListener {
    private final SendingActivity activity;

    public RejectClickListener(SendingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NioUserInfo client = SendingActivity.getClientInfo(activity);
        SendingActivity.setClientInfo(activity, null);
        View tip = SendingActivity.getClientTipLayout(activity);
        tip.setVisibility(View.GONE);
        tip.startAnimation(SendingActivity.getClientTipHideAnim(activity));
        if (client != null) {
            SendingActivity.getTransferSession(activity).rejectClient(client);
        }
    }
}
