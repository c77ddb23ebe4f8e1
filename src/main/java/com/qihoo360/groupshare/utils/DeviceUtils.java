/*
 * Reports whether a network is connected and whether the Wi-Fi radio is on, asking the system
 * services afresh on each call.
 */
package com.qihoo360.groupshare.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when there is no default network; isConnected then
        // separates a usable network from one still connecting.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiEnabled(Context context) {
        // WifiManager is fetched from the application context because one obtained from an
        // Activity context can keep that Activity alive on older Android versions.
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm.isWifiEnabled();
    }
}
