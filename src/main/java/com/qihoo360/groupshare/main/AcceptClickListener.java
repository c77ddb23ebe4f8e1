/*
 * Handles the accept button on the incoming-client tip. The client stored on SendingActivity is
 * accepted by the transfer session, recorded in the pending list, given a friend slot, and then
 * cleared, and the tip is hidden with its animation.
 */
package com.qihoo360.groupshare.main;

import android.view.View;

import com.dalbemex.nearfield.dao.NioUserInfo;

/** Lets the phone that asked in receive: it gets the file list and a friend slot. */
public class AcceptClickListener implements View.OnClickListener {
    private final SendingActivity activity;

    public AcceptClickListener(SendingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NioUserInfo client = SendingActivity.getClientInfo(activity);
        // A second tap after the client was cleared does nothing.
        if (client == null) {
            return;
        }
        SendingActivity.getTransferSession(activity).acceptClient(client);
        // The contains check keeps a client from being listed twice.
        if (!SendingActivity.getPendingClients(activity).contains(client)) {
            SendingActivity.getPendingClients(activity).add(client);
        }
        SendingActivity.assignSlotFor(activity, client);
        SendingActivity.setClientInfo(activity, null);
        View tip = SendingActivity.getClientTipLayout(activity);
        tip.setVisibility(View.GONE);
        tip.startAnimation(SendingActivity.getClientTipHideAnim(activity));
    }
}
