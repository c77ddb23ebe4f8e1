/*
 * Reads the account list from SelectAccountActivity's manager and shows it. With no manager it
 * passes null, which shows the empty-list note.
 */
package com.qihoo360.accounts.core.activity;

import com.qihoo360.accounts.QihooAccount;

class LoadAccountsRunnable implements Runnable {

	final SelectAccountActivity activity;

	LoadAccountsRunnable(SelectAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		QihooAccount[] accounts = null;
		if (activity.accountManager != null) {
			accounts = activity.accountManager.getAccounts();
		}
		activity.showAccounts(accounts);
	}

}
