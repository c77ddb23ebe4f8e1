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
		// Requires service.callback to be non-null when this runs.
		service.callback.notifyError(errorCode);
	}

	private final int errorCode;
}
