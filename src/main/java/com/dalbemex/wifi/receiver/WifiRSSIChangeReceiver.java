/*
 * Watches RSSI broadcasts to tell whether the device has joined targetSsid. On each one it reads
 * the current SSID and connection state from a new WifiScanner. A CONNECTED state with a non-zero
 * DHCP address and a matching SSID posts 259 to the handler. Repeated FAILED states are counted
 * and post 260 once the count reaches 30. Other broadcast actions are ignored.
 */
package com.dalbemex.wifi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.dalbemex.nearfield.util.SDKLog;
import com.dalbemex.wifi.util.WifiUtil;

import com.dalbemex.wifi.util.WifiScanner;

/**
 * Wifi连接状态变化。
 * Wifi的RSSI的变化，用来判断wifi的连接状态。
 */
public class WifiRSSIChangeReceiver extends BroadcastReceiver {
	
	/**
	 * Counts FAILED broadcasts for this instance; reset to 0 on a successful match and whenever
	 * 260 is sent.
	 */
	private int rssiRetryCount = 0;
	
	private Handler handler;
	
	private String targetSsid;

	public WifiRSSIChangeReceiver(Handler handler, String targetSsid) {
		this.handler = handler;
		this.targetSsid = targetSsid;
		this.rssiRetryCount = 0;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		WifiScanner scanner = new WifiScanner(context);
		if (intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION)) {
			String currentSsid = scanner.getCurrentSsid();
			if(null != currentSsid){
				SDKLog.logDebug("RSSI Changed. --- " + rssiRetryCount);
				SDKLog.logDebug("CurrentSSID: " + currentSsid.replace("\"", "") + " NeedToConnectSSID: " + targetSsid);
			}
			if (scanner.getConnectionState(context) == DetailedState.CONNECTED) {
				if (scanner.getDhcpIp() != 0 && currentSsid != null 
						&& currentSsid.replace("\"", "").equals(targetSsid)) {
					SDKLog.logDebug("RSSI connect to ok.");
					handler.sendEmptyMessage(259);
					rssiRetryCount = 0;
					
					SDKLog.logDebug("RSSI - dhcp ip: " + scanner.getDhcpIp());
					SDKLog.logDebug("RSSI - dhcp ip: " + WifiUtil.longToIpAddress(scanner.getDhcpIp()) + " -- ssid" + currentSsid);
				}
			} else if (scanner.getConnectionState(context) == DetailedState.FAILED && currentSsid != null) {
				// The check runs before the increment, so the first 260 goes out on the 31st
				// FAILED broadcast (count 30). The count then restarts at 0 and is raised to 1, so
				// later messages come on every 30th broadcast.
				if (rssiRetryCount >= 30) {
					SDKLog.logDebug("RSSI - send message failed");
					handler.sendEmptyMessage(260);
					rssiRetryCount = 0;
				}
				rssiRetryCount ++;
				SDKLog.logDebug("RSSI - Connect to server failed");
				SDKLog.logDebug("Failed RSSI - dhcp ip: " + scanner.getDhcpIp());
				SDKLog.logDebug("Failed RSSI - dhcp ip: " + WifiUtil.longToIpAddress(scanner.getDhcpIp()) + " -- ssid: " + currentSsid);
			} else if (scanner.getConnectionState(context) == DetailedState.CONNECTING){
				SDKLog.logDebug("RSSI - Connecting to server.");
			}
		}
	}
	
}
