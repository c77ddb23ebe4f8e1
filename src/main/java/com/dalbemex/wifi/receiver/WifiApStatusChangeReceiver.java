/*
 * On each broadcast it receives, asks a new WifiApHelper whether the hotspot is on; only when it
 * is off does it post empty message 256 (WifiUtil.MSG_AP_STATUS_256) to the handler given at
 * construction.
 */
package com.dalbemex.wifi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.dalbemex.wifi.util.WifiApHelper;

public class WifiApStatusChangeReceiver extends BroadcastReceiver {
	
	private Handler handler = null;

	public WifiApStatusChangeReceiver(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		WifiApHelper helper = new WifiApHelper(context);
		if (!helper.isApEnabled()) {
			handler.sendEmptyMessage(256);
		}
	}

}
