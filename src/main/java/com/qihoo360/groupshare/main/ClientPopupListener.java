/*
 * Remove handler for the client popup. It rejects the selected client through the transfer
 * session, clears the selection, then asks the activity to go back.
 */
package com.qihoo360.groupshare.main;

import android.view.View;

import com.dalbemex.nearfield.dao.NioUserInfo;

/** The popup's "remove": the selected phone is sent away. */
public class ClientPopupListener implements View.OnClickListener {
    private final SendingActivity activity;

    public ClientPopupListener(SendingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NioUserInfo client = SendingActivity.getSelectedClient(activity);
        // With no selection the reject is skipped, but requestBack still runs.
        if (client != null) {
            SendingActivity.getTransferSession(activity).rejectClient(client);
            SendingActivity.setSelectedClient(activity, null);
        }
        SendingActivity.requestBack(activity);
    }
}
