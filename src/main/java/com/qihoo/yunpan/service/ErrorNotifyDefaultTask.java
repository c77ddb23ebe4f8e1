package com.qihoo.yunpan.service;

/**
 * <p>错误通知(ZERO)</p>
 * 
 */
final class ErrorNotifyDefaultTask implements Runnable {
	final TransferService service;

	ErrorNotifyDefaultTask(TransferService service) {
		this.service = service;
	}

	public final void run() {
		// Same as ErrorNotifyTask with code 0; moreFragment must be non-null.
		service.moreFragment.onUploadProgress(0);
	}
}
