package com.qihoo.yunpan.service;

/**
 * <p>转移任务重试</p>
 * 
 */
final class RetryTask implements Runnable {
	final TransferService service;
	
	RetryTask(TransferService service, int taskId) {
		this.service = service;
		this.taskId = taskId;
	}

	public final void run() {
		// Requires service.moreFragment to be non-null when this runs.
		service.moreFragment.updateUploadAnimation(taskId);
	}
	
	private final int taskId;
}
