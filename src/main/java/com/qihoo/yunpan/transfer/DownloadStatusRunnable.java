package com.qihoo.yunpan.transfer;

/**
 * Keeps the file name so the finished download leaves the list whenever this runnable executes.
 */
final class DownloadStatusRunnable implements java.lang.Runnable {
	private final String name;
	final DownloadFrag frag;

	DownloadStatusRunnable(DownloadFrag frag, String fileName) {
		this.frag = frag;
		name = fileName;
	}

	@Override
	public final void run() {
		frag.removeTask(name, 3);
	}
}
