package com.qihoo360.accounts;

import android.content.Context;

/**
 * A set of APIs for single account operation.
 * 
 * <p class="note"><b>Note:</b> These methods are blocking calls, never 
 * call them in the main thread.</p>
 * 
 */
public final class AccountOps {

	private static final String TAG = "ACCOUNT.AcmeAmAPI";
	
	/**
	 * Record an account locally.
	 * 
	 * @param context App context.
	 * @param packageName Caller package name.
	 * @param serviceName Client service package name.
	 * @param clientKey The pre-assigned key for the client.
	 * @param account The account to add.
	 * @return {@code true} if success.
	 */
	public static final boolean addAccount(Context context, String packageName, 
			String serviceName, String clientKey, QihooAccount account) {
		boolean result = false;
		// Each call builds its own manager and blocks, with no overall time limit, until a
		// callback marks the waiter done.
		final SyncWaiter waiter = new SyncWaiter(context, packageName, serviceName, clientKey);
		try {
			waiter.waitForCompletion();
			if (waiter.isSucceeded()) {
				waiter.getAccountManager().addAccount(account);
				result = true;
			}
		} finally {
			// The release is in finally, so the manager is freed even if waiting or the add
			// throws.
			waiter.getAccountManager().release();
		}
		
		return result;
	}
	
	/**
	 * Get all local accounts of the caller.
	 * @param context App context.
	 * @param packageName Caller package name.
	 * @param serviceName Client service package name.
	 * @param clientKey The pre-assigned key for the client.
	 * @return A list of {@code QihooAccount} objects, or {@code null} an error occurred.
	 */
	private static QihooAccount[] getAccounts(Context context, String packageName, String serviceName, String clientKey) {
		QihooAccount[] result = null;
		final SyncWaiter waiter = new SyncWaiter(context, packageName, serviceName, clientKey);
		try {
			waiter.waitForCompletion();
			if (waiter.isSucceeded()) {
				// Stays null unless the waiter reports success, which gives the documented null on
				// error.
				result = waiter.getAccountManager().getAccounts();
			}
		} finally {
			waiter.getAccountManager().release();
		}
		return result;
	}
	
	/**
	 * Update an account's local information.
	 * @param context App context.
	 * @param packageName Caller package name.
	 * @param serviceName Client service package name.
	 * @param clientKey The pre-assigned key for the client.
	 * @param account The account's new information.
	 * @return {@code true} if success.
	 */
	public static final boolean updateAccount(Context context, String packageName, 
			String serviceName, String clientKey, QihooAccount account) {
		
		boolean result = false;
		// Follows the same wait-then-release pattern as the other operations. The result stays
		// false unless the waiter succeeded.
		final SyncWaiter waiter = new SyncWaiter(context, packageName, serviceName, clientKey);
		try {
			waiter.waitForCompletion();
			if (waiter.isSucceeded()) {
				waiter.getAccountManager().addAccount(account);
				result = true;
			}
		} finally {
			waiter.getAccountManager().release();
		}
		return result;
	}
	
	/**
	 * Remove an account.
	 * @param context App context.
	 * @param packageName Caller package name.
	 * @param serviceName Client service package name.
	 * @param clientKey The pre-assigned key for the client.
	 * @param account The account to remove.
	 * @return {@code true} if success.
	 */
	public static final boolean removeAccount(Context context, String packageName, 
			String serviceName, String clientKey, QihooAccount account) {
		boolean result = false;
		final SyncWaiter waiter = new SyncWaiter(context, packageName, serviceName, clientKey);
		try {
			waiter.waitForCompletion();
			// The manager is asked to remove the account only after the waiter reports success.
			// Otherwise false is returned.
			if (waiter.isSucceeded()) {
				waiter.getAccountManager().removeAccount(account);
				result = true;
			}
		} finally {
			waiter.getAccountManager().release();
		}
		return result;
	}
}
