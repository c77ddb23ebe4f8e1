/*
 * Queues named actions onto the shared task executor, keyed by account.
 */
package com.qihoo.yunpan.core.manager.util;

import com.qihoo.yunpan.core.manager.task.TaskExecutor;

public abstract class AsyncActionDispatcher extends ActionBase {
	protected TaskExecutor executor = TaskExecutor.getInstance();

	public void post(String account, String action, Object... params) {
		// Checked first because release sets executor to null.
		if (!isReleased()) {
			executor.submit(account, new ActionTask(this, action, params));
		}
	}

	@Override
	public void release() {
		super.release();
		executor = null;
	}

	protected abstract void performAction(String action, Object... params);
}
