package com.qihoo.yunpan.service;

/**
 * <p>状态同步(ZERO)</p>
 * 
 */
final class StateSyncDefaultTask implements Runnable {
	final TransferService service;

	StateSyncDefaultTask(TransferService service) {
		this.service = service;
	}

	public final void run() {
		// Same as StateSyncTask with state 0; moreFragment must be non-null.
		service.moreFragment.onDownloadChanged(0);
	}
}
