package com.qihoo360.groupshare.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.groupshare.core.ApManager;

/**
 * Another app's sharing service became the one in charge (this one stops), and the screen going
 * off and on (the search for circles pauses meanwhile).
 */
public class MasterReceiver extends BroadcastReceiver {
    private static final String ACTION_MASTER_CHANGE = "com.qihoo360.wifishare.MASTER_CHANGE";
    private static final String EXTRA_MASTER_NAME = "master_name_extra";
    private final ShareService service;

    public MasterReceiver(ShareService service, Object unused) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_MASTER_CHANGE.equals(action)) {
            String master = intent.getStringExtra(EXTRA_MASTER_NAME);
            if (master != null && !master.equals(service.getPackageName())) {
                service.stopSelf();
            }
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            ApManager.getInstance(service).setActive(false);
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            ApManager.getInstance(service).setActive(true);
        }
    }
}
