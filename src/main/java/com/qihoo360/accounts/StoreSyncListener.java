/*
 * Mirrors account changes reported by the monitor into ServiceConfig.store, but only while the
 * manager is bound and a store is configured. Added and updated accounts are looked up by hash in
 * the service's list and written to the store. A removal whose account cannot be found rebuilds
 * the whole store from the service.
 */
package com.qihoo360.accounts;

import com.qihoo360.accounts.svc.ServiceConfig;

final class StoreSyncListener implements AccountEventListener {
	final QihooAccountManager manager;

	StoreSyncListener(QihooAccountManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onAccountEvent(int message, int accountHashCode) {
		if (!this.manager.bound)
			return;
		if (ServiceConfig.store == null) {
			return;
		}
		// 1: added, 2: removed, 3: updated
		if (message == 1) {
			QihooAccount account = findAccountByHash(accountHashCode);
			ServiceConfig.store.addAccount(this.manager.context, account);
		} else if (message == 2) {
			QihooAccount account = findAccountByHash(accountHashCode);
			if (account == null) {
				syncAccounts();
			} else {
				ServiceConfig.store.removeAccount(this.manager.context, account);
			}
		} else if (message == 3) {
			QihooAccount account = findAccountByHash(accountHashCode);
			ServiceConfig.store.addAccount(this.manager.context, account);
		}
	}

	/**
	 * Matches by QihooAccount.hashCode; null when not connected or when no account matches.
	 */
	private QihooAccount findAccountByHash(int hash) {
		QihooAccount[] accounts = this.manager.getAccounts();
		if (accounts != null) {
			for (int i = 0; i < accounts.length; i++) {
				if (accounts[i].hashCode() == hash) {
					return accounts[i];
				}
			}
		} else {
			return null;
		}
		return null;
	}

	/**
	 * Removes every stored account, then adds each account the service returns, so the store ends
	 * as a copy of the service list.
	 */
	private void syncAccounts() {
		if (ServiceConfig.store != null) {
			QihooAccount[] accountsOld = ServiceConfig.store.getAccounts(this.manager.context);
			if (accountsOld != null && accountsOld.length > 0) {
				for (int i = 0; i < accountsOld.length; i++) {
					ServiceConfig.store.removeAccount(this.manager.context, accountsOld[i]);
				}
			}

			QihooAccount[] accountsNew = this.manager.getAccounts();
			if (accountsNew != null && accountsNew.length > 0) {
				for (int i = 0; i < accountsNew.length; i++) {
					ServiceConfig.store.addAccount(this.manager.context, accountsNew[i]);
				}
			}
		}
	}

	@Override
	public final void onReady() {
		
	}
}
