/*
 * Feeds account-manager service events back into an AddAccountActivity, keeping its mAmReady flag
 * in step and triggering its connect and disconnect handlers.
 */
package com.qihoo360.accounts.core.activity;

import com.qihoo360.accounts.AccountResultListener;

class AddAccountAmListener implements AccountResultListener {

	final AddAccountActivity activity;

	AddAccountAmListener(AddAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServerStopped() {
		activity.mAmReady = false;
		activity.mAmRestart--;
		// With mAmRestart at 0 before the stop, it drops to -1, so no refresh happens and the
		// handler gets false.
		if (activity.mAmRestart >= 0) {
			activity.mAm.refresh();
		}
		activity.handleAmDisconnected(activity.mAmRestart >= 0);
	}

	@Override
	public void onServerStarted() {
		activity.mAmReady = true;
		activity.handleAmConnected();
	}

	@Override
	public void onServerErrored(int err) {
		activity.mAmReady = false;
	}
}
