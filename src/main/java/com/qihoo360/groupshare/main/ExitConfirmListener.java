/*
 * Confirm handler that cancels the transfer with the flag true, removes the app's notification and
 * finishes the sending activity.
 */
package com.qihoo360.groupshare.main;

import android.content.DialogInterface;

import com.qihoo360.groupshare.notification.NotificationHelper;

/** Confirmed leaving the sending screen: the share circle closes. */
public class ExitConfirmListener implements DialogInterface.OnClickListener {
    private final SendingActivity activity;

    public ExitConfirmListener(SendingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This is the same cancel call the cancel button makes during the closing countdown.
        SendingActivity.cancelTransferFor(activity, true);
        NotificationHelper.cancelNotification(activity);
        activity.finish();
    }
}
