/*
 * Turns Wi-Fi on through WifiScanner, then gives the fragment arguments that ask for its connect
 * layout and calls onHiddenChanged(false), as if the fragment had just become visible, so it
 * redraws with them.
 */
package com.qihoo360.groupshare.main;

import android.content.DialogInterface;
import android.os.Bundle;

import com.dalbemex.wifi.util.WifiScanner;

/** Wi-Fi was off: it goes on and the search starts. */
public class OpenWifiDialogListener implements DialogInterface.OnClickListener {
    private final ReceivingConnectFragment fragment;

    public OpenWifiDialogListener(ReceivingConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new WifiScanner(fragment.getActivity()).openWifi();
        Bundle args = new Bundle();
        args.putBoolean(ReceivingActivity.EXTRA_SHOW_CONNECT_LAYOUT, true);
        fragment.setInitArgs(args);
        fragment.onHiddenChanged(false);
    }
}
