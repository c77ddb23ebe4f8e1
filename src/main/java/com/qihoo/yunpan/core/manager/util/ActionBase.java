package com.qihoo.yunpan.core.manager.util;

import com.qihoo.yunpan.core.util.AppLifecycle;

/**
 * Base of the managers: registered listeners receive the actions and errors a manager reports, on
 * the main thread (see MessageDispatcher). Once released it reports nothing more.
 */
public class ActionBase extends MessageDispatcher implements ActionController, AppLifecycle {
	private boolean released = false;
	private boolean disposed = false;
	private boolean stopped = false;

	@Override
	public void register(ActionListener listener) {
		addListener(listener);
	}

	@Override
	public void unregister(ActionListener listener) {
		removeListener(listener);
	}

	@Override
	public void runAction(ActionListener listener, int... ids) {
		for (int id : ids) {
			listener.actionPerformed(id);
		}
	}

	@Override
	public void reportError(int actionId, Object... errorInfo) {
		notifyObservers(actionId, errorInfo);
	}

	/**
	 * Tells the listeners registered for what; nothing is sent after release or dispose.
	 */
	protected void notifyObservers(int what, Object... params) {
		if (!released && !disposed) {
			dispatchAction(what, params);
		}
	}

	public void onStop() {
		stopped = true;
	}

	public void stop() {
		onStop();
	}

	public boolean isStopped() {
		return stopped;
	}

	@Override
	public void dispose() {
		disposed = true;
	}

	@Override
	public boolean isDisposed() {
		return disposed;
	}

	/**
	 * Stops the manager's work (onStop) and ends its reports.
	 */
	@Override
	public void release() {
		if (!released) {
			onStop();
		}
		released = true;
		destroy();
	}

	public boolean isReleased() {
		return released;
	}
}
