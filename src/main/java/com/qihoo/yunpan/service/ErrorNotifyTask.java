package com.qihoo.yunpan.service;

/**
 * <p>错误通知</p>
 * 
 */
final class ErrorNotifyTask implements Runnable {
	final TransferService service;

	ErrorNotifyTask(TransferService service, int errorCode) {
		this.service = service;
		this.errorCode = errorCode;
	}

	public final void run() {
		// Requires service.moreFragment to be non-null when this runs.
		service.moreFragment.onUploadProgress(errorCode);
	}

	private final int errorCode;
}
