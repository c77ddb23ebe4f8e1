/*
 * Dialog button that finishes the receiving activity when the user leaves Wi-Fi off; if the
 * fragment is already detached, the click does nothing.
 */
package com.qihoo360.groupshare.main;

import android.content.DialogInterface;

/** Wi-Fi stays off: nothing can be received, the screen closes. */
public class OpenWifiCancelListener implements DialogInterface.OnClickListener {
    private final ReceivingConnectFragment fragment;

    public OpenWifiCancelListener(ReceivingConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
