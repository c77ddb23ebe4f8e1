/*
 * Turns the account manager's asynchronous connect into a blocking wait. Each instance builds its
 * own manager with itself as the callback. Any of the three callbacks ends the wait, but only a
 * connection marks success, which callers read after waitForCompletion returns.
 */
package com.qihoo360.accounts;

import android.content.Context;

/**
 * A waiter for synchronous mode calls.
 */
final class SyncWaiter implements AccountCallback {

	private final QihooAccountManager owner;
	private boolean done;
	private boolean succeeded;
	
	SyncWaiter(Context context, String packageName, String serviceName, String clientKey) {
		owner = new QihooAccountManager(context, this, context.getMainLooper(), packageName, serviceName, clientKey);
	}

	@Override
	public final void onAmFailed(int errorCode) {
		done = true;
		synchronized (this) {
			this.notifyAll();
		}
	}

	@Override
	public final void onAmDisconnect() {
		done = true;
		synchronized (this) {
			this.notifyAll();
		}
	}

	@Override
	public final void onAmConnected() {
		done = true;
		succeeded = true;
		synchronized (this) {
			this.notifyAll();
		}
	}
	
	final void waitForCompletion() {
		synchronized (this) {
			while (!done) {
				try {
					// The 30-second timeout only rechecks the flag; neither a timeout nor an
					// interrupt ends the loop, so it returns only after a callback.
					this.wait(30000);
				} catch (InterruptedException e) {
				}
			}
		}
	}
	
	final boolean isSucceeded() {
		return succeeded;
	}
	
	final QihooAccountManager getAccountManager() {
		return owner;
	}
}
