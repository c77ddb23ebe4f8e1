package com.qihoo.yunpan.group.trans;

/**
 * Moves a finished download out of the downloading list.
 */
final class CompleteTaskRunnable implements Runnable {
	final GDownloadFrag frag;
	private final String fileName;

	CompleteTaskRunnable(GDownloadFrag frag, String fileName) {
		this.frag = frag;
		this.fileName = fileName;
	}

	@Override
	public void run() {
		frag.removeTask(fileName, 3);
	}
}
