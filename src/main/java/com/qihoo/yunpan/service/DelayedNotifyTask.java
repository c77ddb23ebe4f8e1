/*
 * Forwards a progress value to the more-fragment's upload callback when that fragment is set; a
 * zero value also queues handler message 5 after 3000 ms.
 */
package com.qihoo.yunpan.service;

/**
 * <p>延时通知</p>
 * 
 */
final class DelayedNotifyTask implements Runnable {
	final TransferService service;

	DelayedNotifyTask(TransferService service, int progress) {
		this.service = service;
		this.progress = progress;
	}

	public final void run() {
		if (progress == 0) {
			service.handler.sendEmptyMessageDelayed(5, 3000);
		}
		if (service.moreFragment != null) {
			service.moreFragment.onUploadChanged(progress);
		}
	}
	
	private final int progress;
}
