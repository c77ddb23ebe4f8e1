package com.qihoo.yunpan.transfer;

/**
 * Keeps the file name so showUploadFailedHint runs with it whenever this runnable executes.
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
		frag.showUploadFailedHint(name);
	}
}
