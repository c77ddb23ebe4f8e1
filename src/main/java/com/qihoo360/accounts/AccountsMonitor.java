package com.qihoo360.accounts;

import android.content.Context;
import android.content.IntentFilter;

/**
 * A permanent account monitor to listen to certain IPC broadcasts.
 * The user needs to manually release it.
 * This can be registered in static context, etc. Application
 * instance.
 * 
 * <p class="note"><b>Note:</b> The caller is responsible for closing 
 * the resource when the registration is no longer needed.</p>
 */
public final class AccountsMonitor {
	
	private static final String TAG = "ACCOUNT.AcmeAmMonitor";

	private final Context context;
	final AccountEventListener listener;
	private final MonitorReceiver receiver;
	
	/**
	 * Instantiate the monitor to listen to the account update broadcast.
	 * 
	 * <p class="note"><b>Note:</b> You are recommended to get the application
	 * context insteadof the {@code Activity} context: <br>
	 * 		{@code context.getApplicationContext()}</p>
	 * 
	 * @param context App context.
	 * @param listener The listener to get account update broadcasts.
	 */
	public AccountsMonitor(Context context, AccountEventListener listener) {
		this.context = context;
		this.listener = listener;

		receiver = new MonitorReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.qihoo360.accounts.action.ACCOUNTS_UPDATED");
		filter.addAction("com.qihoo360.accounts.action.OPERATION_CANCELED");
		
		// Registration happens in the constructor, so every instance stays registered and holds
		// its context until unregister is called.
		this.context.registerReceiver(receiver, filter);
	}
	
	/**
	 * Unregister this monitor. Always do this when the monitor is not in use, 
	 * otherwise a false leakage may occur if the context is from {@code Activity}.
	 */
	public final void unregister() {
		try {
			// The platform throws when a receiver is unregistered twice. The exception is
			// swallowed, so unregister may be called repeatedly.
			context.unregisterReceiver(receiver);
		} catch (Exception e) {
		}
	}
}
