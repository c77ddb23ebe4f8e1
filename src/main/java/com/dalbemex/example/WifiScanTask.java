package com.dalbemex.example;

/** One scan for the Wi-Fi list screen, off the main thread. */
public class WifiScanTask implements Runnable {
    private final WifiListActivity activity;

    public WifiScanTask(WifiListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WifiListActivity.refreshWifiList(activity);
    }
}
