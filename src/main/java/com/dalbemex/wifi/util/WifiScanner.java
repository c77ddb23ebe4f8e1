package com.dalbemex.wifi.util;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/** The Wi-Fi client side: switching Wi-Fi on, scanning, and what the current connection is. */
public class WifiScanner {
    private final WifiManager wifiManager;

    public WifiScanner(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    public void openWifi() {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
    }

    public boolean startScan() {
        return wifiManager.startScan();
    }

    public List<ScanResult> getScanResults() {
        List<ScanResult> results = wifiManager.getScanResults();
        return results == null ? new ArrayList<ScanResult>() : results;
    }

    /** The connected network's SSID as the platform reports it (possibly quoted), or null. */
    public String getCurrentSsid() {
        WifiInfo info = wifiManager.getConnectionInfo();
        return info == null ? null : info.getSSID();
    }

    public DetailedState getConnectionState(Context context) {
        WifiInfo info = wifiManager.getConnectionInfo();
        return info == null ? DetailedState.IDLE : WifiInfo.getDetailedStateOf(info.getSupplicantState());
    }

    /** This device's DHCP address as the platform's int (lowest byte first), 0 when there is none. */
    public int getDhcpIp() {
        DhcpInfo dhcp = wifiManager.getDhcpInfo();
        return dhcp == null ? 0 : dhcp.ipAddress;
    }

    public int connect(android.net.wifi.WifiConfiguration config) {
        int id = wifiManager.addNetwork(config);
        if (id >= 0) {
            wifiManager.enableNetwork(id, true);
        }
        return id;
    }
}
