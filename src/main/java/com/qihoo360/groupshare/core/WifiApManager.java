package com.qihoo360.groupshare.core;

import android.content.Context;

import com.dalbemex.wifi.util.WifiApHelper;

/** The hotspot as the invite screen sees it. */
public class WifiApManager {
    private final WifiApHelper helper;

    public WifiApManager(Context context) {
        helper = new WifiApHelper(context);
    }

    public boolean isApEnabled() {
        return helper.isApEnabled();
    }
}
