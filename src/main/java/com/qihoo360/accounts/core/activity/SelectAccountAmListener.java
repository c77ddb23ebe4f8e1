/*
 * Connects service events to SelectAccountActivity: a start marks the accounts as loaded and posts
 * the list load, an error shows the empty note, and a stop is ignored.
 */
package com.qihoo360.accounts.core.activity;

import com.qihoo360.accounts.AccountResultListener;

class SelectAccountAmListener implements AccountResultListener {

	final SelectAccountActivity activity;

	SelectAccountAmListener(SelectAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServerStopped() {
	}

	@Override
	public void onServerStarted() {
		activity.accountsLoaded = true;
		activity.confirmView.post(activity.loadAccountsTask);
	}

	@Override
	public void onServerErrored(int error) {
		activity.showNoAccounts();
	}
}
