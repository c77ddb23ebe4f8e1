package com.qihoo.yunpan.service;

/**
 * <p>状态同步</p>
 * 
 */
final class StateSyncTask implements Runnable {
	final TransferService service;

	StateSyncTask(TransferService service, int state) {
		this.service = service;
		this.state = state;
	}

	public final void run() {
		// Requires service.callback to be non-null when this runs.
		service.callback.notifyState(state);
	}

	private final int state;
}
