/*
 * Timer callback that posts an AutoBackupRunnable wrapping this task to the activity's handler, so
 * that work runs on the handler's thread.
 */
package com.qihoo.yunpan;

import java.util.TimerTask;

final class AutoBackupTimerTask extends TimerTask {
	
	final AutoBackupActivity activity;
	
	AutoBackupTimerTask(AutoBackupActivity instance) {
		this.activity = instance;
	}
	
	@Override
	public void run() {
		this.activity.handler.post(new AutoBackupRunnable(this));
	}
	
}
