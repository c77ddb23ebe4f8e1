/*
 * Broadcast receiver that starts the auto backup service on every broadcast it gets, throttled to
 * one start per five minutes in this process.
 */
package com.qihoo.yunpan.core.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo.yunpan.core.util.ErrorLog;

/**
 * 
 * 后台异步广播接收器
 *
 */
public class CallBackReceiver extends BroadcastReceiver {

	final String tag = "CallBackReceiver";
	
	/**
	 * 5 × 60 × 1000 = 300000 ms.
	 */
	final static int MIN_INTERVAL = 5 /*min*/ * 60 /*s*/ * 1000 /*ms*/;
	
	/**
	 * Static, so the throttle is shared by every receiver instance. It starts at 0, so the first
	 * call always passes.
	 */
	static long lastTriggerTime = 0;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		startBackupService(context);
	}
	
	/**
	 * 启动自动备份服务
	 * 
	 */
	public boolean startBackupService(Context context) {
		// -- Param Checking
		if(context==null)return false;
		// Example: a start at time T blocks calls at T+200000 and at exactly T+300000, and allows
		// one at T+300001.
		if(System.currentTimeMillis() - lastTriggerTime <=  MIN_INTERVAL){
			return false;
		}
		
		// -- Start Service
		boolean started = false;
		try {
			// Set before the start attempt, so a failed start still blocks retries for the next
			// five minutes.
			lastTriggerTime = System.currentTimeMillis();
			
			Intent i = new Intent(context, AutoBackupService.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startService(i);
			
			started = true;
		}catch(Exception e) {
			ErrorLog.error(tag, e.getMessage());
		}
		
		return started;
	}

}
