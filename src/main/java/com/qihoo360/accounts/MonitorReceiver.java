/*
 * Relays account broadcasts to the listener of the AccountsMonitor that registered it; only the
 * accounts-updated action reaches that listener.
 */
package com.qihoo360.accounts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MonitorReceiver extends BroadcastReceiver {
	
	final AccountsMonitor monitor;
	MonitorReceiver(AccountsMonitor ownerObject) {
		monitor = ownerObject;
	}
	
	@Override
	public final void onReceive(Context context, Intent data) {
		String action = data.getAction();
		if ("com.qihoo360.accounts.action.ACCOUNTS_UPDATED".equals(action)) {
			// Missing extras read as 0, so the listener may get a reason and an account of 0.
			int flag = data.getIntExtra("reason", 0);
			int account = data.getIntExtra("key_accounts_changed_account", 0);
			// The monitor may have been built with a null listener; the event is then dropped.
			if (monitor.listener != null) {
				monitor.listener.onAccountEvent(flag, account);
			}
		} else if ("com.qihoo360.accounts.action.OPERATION_CANCELED".equals(action)) {
			long requestId = data.getLongExtra("request_sn", 0L);
			if (monitor.listener != null) {
				// The canceled request is not passed on to the listener.
				AccountEventListener listener = monitor.listener;
			}
		}
	}
}
