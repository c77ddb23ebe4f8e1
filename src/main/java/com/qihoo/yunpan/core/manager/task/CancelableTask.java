/*
 * Cancellation only sets a volatile flag, so execute must poll isCancelled to stop early.
 */
package com.qihoo.yunpan.core.manager.task;

public abstract class CancelableTask<T> implements Cancelable<T> {
	private volatile boolean cancelled = false;

	@Override
	public void cancel() {
		cancelled = true;
	}

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public abstract T execute();
}
