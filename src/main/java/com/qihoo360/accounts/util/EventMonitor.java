package com.qihoo360.accounts.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches packages being added, changed and removed (events 1, 2, 3) for the account service, so
 * that a removed app's accounts are dropped.
 */
public final class EventMonitor extends BroadcastReceiver {
    private final EventListener listener;
    private boolean registered;

    public EventMonitor(EventListener listener) {
        this.listener = listener;
    }

    public void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        context.registerReceiver(this, filter);
        registered = true;
    }

    public void unregister(Context context) {
        if (registered) {
            registered = false;
            context.unregisterReceiver(this);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String pkg = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
        String action = intent.getAction();
        int event = Intent.ACTION_PACKAGE_ADDED.equals(action) ? 1
                : Intent.ACTION_PACKAGE_CHANGED.equals(action) ? 2 : 3;
        // A replaced package is removed and added again: only a real removal drops its accounts.
        if (event == 3 && intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            return;
        }
        listener.onEvent(event, pkg);
    }
}
