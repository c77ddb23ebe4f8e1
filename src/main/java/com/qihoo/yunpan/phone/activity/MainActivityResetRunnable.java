/*
 * Resets MainActivity.backPressed to false when run, for use as a posted task.
 */
package com.qihoo.yunpan.phone.activity;

class MainActivityResetRunnable implements Runnable {
	final MainActivity activity;
	
	MainActivityResetRunnable(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.backPressed = false;
	}
}
