/*
 * On every broadcast it receives, logs the change and asks a new WifiScanner whether Wi-Fi is on;
 * only when it is off does it post empty message 257 (WifiUtil.MSG_WIFI_STATE_257) to the handler.
 */
package com.dalbemex.wifi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.dalbemex.nearfield.util.SDKLog;

import com.dalbemex.wifi.util.WifiScanner;

public class WifiStateChangeReceiver extends BroadcastReceiver {

	private Handler handler = null;

	public WifiStateChangeReceiver(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		WifiScanner scanner = new WifiScanner(context);
		SDKLog.logDebug("Wifi State Changed. --- ");
		if (!scanner.isWifiEnabled()) {
			handler.sendEmptyMessage(257);
		}
	}

}
