package com.dalbemex.example;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Puts a scan dump (message 0, the text in obj) on the Wi-Fi list screen. */
public class WifiListHandler extends Handler {
    private final WifiListActivity activity;

    public WifiListHandler(WifiListActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            WifiListActivity.getInfoText(activity).setText((String) msg.obj);
        }
    }
}
