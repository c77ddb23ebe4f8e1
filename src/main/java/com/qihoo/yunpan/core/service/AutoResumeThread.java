/*
 * Runs once per service creation and resumes pending backup tasks, then pending upload tasks. It
 * does this only when a user is logged in, the device is on Wi-Fi and auto backup is switched on,
 * and it stops at the first check that fails.
 */
package com.qihoo.yunpan.core.service;

import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.core.util.Logger;

/**
 * 
 * 启动自动续传任务
 *
 */
class AutoResumeThread extends Thread {
	
	final AutoBackupService service;
	
	AutoResumeThread(AutoBackupService service) {
		this.service = service;
	}
	
	@Override
	public void run() {
		try {
			// 未登录用户
			if (!CoreManager.getInstance().isLoggedIn()) {
				Logger.debug(AutoBackupService.TAG, "Not active user logged in, giving up auto resume tasks");
				return;
			}
			
			// 流量网
			boolean in_wifi = NetworkMonitor.isWifi(service);
			if (!in_wifi) {
				Logger.debug(AutoBackupService.TAG, "Not in wifi, giving up auto resume tasks");
				return;
			}
			
			// The setting is mapped to 1 or 0, so only an enabled setting passes the next test.
			Long bset = CoreManager.getInstance().getAppState().dataCache.isAutoBackup() ? 1L : 0L;			
			if (bset != null && bset > 0) {
				// 启动续传任务
				CoreManager.getInstance().getBackupManager().resumeTasks();
				CoreManager.getInstance().getUploadManager().resumeTasks();
			}
		} catch (Exception e) {
			// Any failure is printed, and the thread ends with nothing resumed.
			e.printStackTrace();
		}
	}

};
