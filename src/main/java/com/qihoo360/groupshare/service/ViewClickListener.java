package com.qihoo360.groupshare.service;

import android.view.View;

import com.dalbemex.wifi.util.WifiScanner;
import com.qihoo360.groupshare.core.ApManager;

/** The "turn Wi-Fi on" tip tapped: Wi-Fi goes on and the search starts. */
public class ViewClickListener implements View.OnClickListener {
    private final ShareService service;

    public ViewClickListener(ShareService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        new WifiScanner(service).openWifi();
        ApManager.getInstance(service).startSearch(true);
    }
}
