/*
 * A single shared receiver listens for the screen-off broadcast on behalf of every activity that
 * registers it. On that broadcast it sets LockActivity.lockActive, which LockUtil.markResumed
 * checks to decide whether to open the password screen.
 */
package com.qihoo.yunpan.core.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.qihoo.yunpan.phone.activity.LockActivity;

/**
 * Locks the app when the phone's screen goes off, for the activities registered with it.
 */
public final class ScreenLockMonitor extends BroadcastReceiver {
    private static ScreenLockMonitor instance;

    private ScreenLockMonitor() {
    }

    public static synchronized ScreenLockMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenLockMonitor();
        }
        return instance;
    }

    public void register(Activity activity) {
        // Each activity registers this one receiver under its own context, so each must also
        // unregister it.
        activity.registerReceiver(this, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    public void unregister(Activity activity) {
        ViewUtils.unregisterReceiver(activity, this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            LockActivity.lockActive.set(true);
        }
    }
}
