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
		// Requires service.moreFragment to be non-null when this runs.
		service.moreFragment.onDownloadChanged(state);
	}

	private final int state;
}
