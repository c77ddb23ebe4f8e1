/*
 * Starts an automatic backup when media content changes, but only under four conditions. These are
 * that at least five seconds have passed since the last backup start, the device is on wifi, a
 * user is logged in, and that user has turned auto backup on.
 */
package com.qihoo.yunpan.core.manager.util;

import android.content.Context;
import android.database.ContentObserver;

import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.util.Logger;

// 自动备份文件注册的监听器
public class AutoBackupObserver extends ContentObserver {
	private final static String TAG = "autobackup";
	Context context;
	private long lastChangeTime;

	public AutoBackupObserver(Context context) {
		// A null handler means onChange is not posted to any particular looper.
		super(null);
		this.context = context;
	}

	@Override
	public void onChange(boolean selfChange) {
		// Five seconds in nanoseconds, matching System.nanoTime; this check runs before any of the
		// other conditions.
		if (System.nanoTime() - lastChangeTime < 5L * 1000 * 1000 * 1000) {
			Logger.info(TAG, "Received media change event, but not doing autobackup untill pass 5000 seconds.");
			return;
		}
		Logger.info(TAG, "Received media change event, trying to start autobackup");
		if (!NetworkMonitor.isWifi(context)) {
			Logger.info(TAG, "Not wifi network, do not backup");
			return;
		}
		if (!CoreManager.getInstance().isLoggedIn()) {
			Logger.info(TAG, "Not active user logged in, giving up auto backup");
			return;
		}
		CoreManager accountManager = CoreManager.getInstance();
		if (!accountManager.getAppState().dataCache.isAutoBackup()) {
			Logger.info(TAG, "Has active user, but user does not turn on auto backup");
			return;
		}

		AutoBackupThread thread = new AutoBackupThread(this, accountManager);
		thread.start();
		// Only set once a thread has started, so events rejected by the later checks do not push
		// the five-second window forward.
		lastChangeTime = System.nanoTime();
	}
}
