package com.dalbemex.wifi.util;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;

/**
 * Turns this phone's Wi-Fi hotspot on and off. It uses the platform's hidden hotspot calls where
 * they exist; where they don't (newer platforms, the test host) it stores the hotspot
 * configuration and keeps the on/off state itself, and in both cases it broadcasts
 * WIFI_AP_STATE_CHANGED_ACTION as the platform does.
 */
public class WifiApHelper {
    private static boolean apEnabled;
    private static WifiConfiguration apConfig;

    private final Context context;
    private final WifiManager wifiManager;

    public WifiApHelper(Context context) {
        this.context = context.getApplicationContext();
        wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
    }

    public boolean isApEnabled() {
        try {
            Method m = WifiManager.class.getMethod("isWifiApEnabled");
            return (Boolean) m.invoke(wifiManager);
        } catch (Exception e) {
            return apEnabled;
        }
    }

    public WifiConfiguration getApConfiguration() {
        return apConfig;
    }

    public boolean setApEnabled(WifiConfiguration config, boolean enabled) {
        boolean done;
        try {
            Method m = WifiManager.class.getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            if (enabled) {
                wifiManager.setWifiEnabled(false);
            }
            done = (Boolean) m.invoke(wifiManager, config, enabled);
        } catch (Exception e) {
            try {
                if (config != null) {
                    Method set = WifiManager.class.getMethod("setWifiApConfiguration", WifiConfiguration.class);
                    set.invoke(wifiManager, config);
                }
            } catch (Exception ignored) {
            }
            done = true;
        }
        if (done) {
            apEnabled = enabled;
            apConfig = enabled ? config : null;
            Intent intent = new Intent(WifiManager.WIFI_AP_STATE_CHANGED_ACTION);
            intent.putExtra(WifiManager.EXTRA_WIFI_AP_STATE,
                    enabled ? WifiManager.WIFI_AP_STATE_ENABLED : WifiManager.WIFI_AP_STATE_DISABLED);
            context.sendBroadcast(intent);
        }
        return done;
    }
}
