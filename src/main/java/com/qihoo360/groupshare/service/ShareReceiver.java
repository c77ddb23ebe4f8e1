/*
 * Maps each status-bar action to the screen it opens. The three circle actions go to
 * ReceivingActivity's connect intent with different flags, create goes to ChooseToShareActivity
 * and send goes to SendingActivity. Clear-all opens nothing: it marks NotificationHelper as
 * cleared and cancels its notifications. Any other action does nothing.
 */
package com.qihoo360.groupshare.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.groupshare.main.ChooseToShareActivity;
import com.qihoo360.groupshare.main.ReceivingActivity;
import com.qihoo360.groupshare.main.SendingActivity;
import com.qihoo360.groupshare.notification.NotificationHelper;

/** The status-bar entry's buttons: each opens its screen, marked as coming from the entry. */
public class ShareReceiver extends BroadcastReceiver {
    private final ShareService service;

    public ShareReceiver(ShareService service, Object unused) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Stays null for clear-all and for unknown actions, which skips the start below.
        Intent open = null;
        if (NotificationHelper.ACTION_SHOW_ONE_SHARE_CIRCLE.equals(action)) {
            open = ReceivingActivity.createConnectIntent(service, false, false, false);
        } else if (NotificationHelper.ACTION_SHOW_MORE_SHARE_CIRCLE.equals(action)) {
            open = ReceivingActivity.createConnectIntent(service, true, false, false);
        } else if (NotificationHelper.ACTION_CONNECT_RECEIVE.equals(action)) {
            open = ReceivingActivity.createConnectIntent(service, false, false, true);
        } else if (NotificationHelper.ACTION_CREATE_SHARE_CIRCLE.equals(action)) {
            open = new Intent(service, ChooseToShareActivity.class);
        } else if (NotificationHelper.ACTION_SEND_FILE.equals(action)) {
            open = new Intent(service, SendingActivity.class);
        } else if (NotificationHelper.ACTION_CLEAR_ALL_NOTIFICATION.equals(action)) {
            NotificationHelper.cleared = true;
            NotificationHelper.cancelAll(null, false);
        }
        if (open != null) {
            // Every screen opened here gets from_notification set to true, so it can tell this
            // entry from other launches.
            open.putExtra("from_notification", true);
            // NEW_TASK is needed because the start comes from a service context, not an Activity.
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            service.startActivity(open);
        }
    }
}
