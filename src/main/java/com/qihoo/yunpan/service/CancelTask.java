package com.qihoo.yunpan.service;

/**
 * <p>转移任务取消</p>
 * 
 */
final class CancelTask implements Runnable {
	final TransferService service;
	
	CancelTask(TransferService service, int taskId) {
		this.service = service;
		this.taskId = taskId;
	}

	public final void run() {
		// Requires service.moreFragment to be non-null when this runs.
		service.moreFragment.showDownloadProgress(taskId);
	}
	
	private final int taskId;
}
