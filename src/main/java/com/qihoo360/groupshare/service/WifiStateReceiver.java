/*
 * On a Wi-Fi state broadcast, starts an ApManager search with false only when the new state is
 * enabled and the manager is active. Other states do nothing, and so does a missing extra, which
 * falls back to unknown.
 */
package com.qihoo360.groupshare.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.qihoo360.groupshare.core.ApManager;

/** Wi-Fi came on while the service watches for circles: a search runs. */
public class WifiStateReceiver extends BroadcastReceiver {
    private final ShareService service;

    public WifiStateReceiver(ShareService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
        ApManager manager = ApManager.getInstance(service);
        if (state == WifiManager.WIFI_STATE_ENABLED && manager.isActive()) {
            manager.startSearch(false);
        }
    }
}
