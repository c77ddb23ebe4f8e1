package com.qihoo360.groupshare.main;

import com.qihoo360.groupshare.notification.NotificationHelper;

/** The sending screen went to the background with nobody receiving: the share circle closes. */
public class TimeoutRunnable implements Runnable {
    private final SendingActivity activity;

    public TimeoutRunnable(SendingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (SendingActivity.getPendingClients(activity).isEmpty()) {
            SendingActivity.cancelTransferFor(activity, true);
            NotificationHelper.cancelNotification(activity);
            activity.finish();
        }
    }
}
