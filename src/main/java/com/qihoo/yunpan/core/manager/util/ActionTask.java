/*
 * Runs one named action on its dispatcher from a worker thread, passing the stored parameters.
 */
package com.qihoo.yunpan.core.manager.util;

import com.qihoo.yunpan.core.manager.task.ArgsRunnable;
import com.qihoo.yunpan.core.util.ApiException;

public class ActionTask extends ArgsRunnable {
	final AsyncActionDispatcher owner;
	private final String action;

	public ActionTask(AsyncActionDispatcher owner, String action,
			Object... params) {
		super(params);
		this.owner = owner;
		this.action = action;
	}

	@Override
	public void perform(Object[] params) {
		// Skips the action once the dispatcher is released.
		if (!owner.isReleased()) {
			try {
				owner.performAction(action, params);
			} catch (ApiException e) {
				owner.reportError(65994753, e, action, params);
			}
		}
	}
}
