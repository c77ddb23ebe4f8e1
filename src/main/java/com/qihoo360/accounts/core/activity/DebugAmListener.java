/*
 * Tracks the account manager's service state for DebugAddAccountActivity in amReady, and on each
 * stop uses up one of amRetryCount's retries to refresh the manager.
 */
package com.qihoo360.accounts.core.activity;

import com.qihoo360.accounts.AccountResultListener;

class DebugAmListener implements AccountResultListener {

	final DebugAddAccountActivity activity;

	DebugAmListener(DebugAddAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServerStopped() {
		activity.amReady = false;
		activity.amRetryCount--;
		if (activity.amRetryCount >= 0) {
			activity.accountManager.refresh();
		}
	}

	@Override
	public void onServerStarted() {
		activity.amReady = true;
	}

	@Override
	public void onServerErrored(int err) {
		activity.amReady = false;
	}
}
