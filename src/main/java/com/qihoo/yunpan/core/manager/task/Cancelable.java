/*
 * A task that returns a result and can be cancelled.
 */
package com.qihoo.yunpan.core.manager.task;

public interface Cancelable<T> {
	public T execute();

	public void cancel();

	public boolean isCancelled();
}
