package com.dalbemex.example;

/** Rescans every few seconds while the Wi-Fi list screen is in front. */
public class WifiRefreshTask implements Runnable {
    private static final long INTERVAL_MS = 5000;
    private final WifiListActivity activity;

    public WifiRefreshTask(WifiListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        while (!WifiListActivity.isPaused(activity)) {
            WifiListActivity.refreshWifiList(activity);
            try {
                Thread.sleep(INTERVAL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
