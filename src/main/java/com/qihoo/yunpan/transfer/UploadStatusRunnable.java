package com.qihoo.yunpan.transfer;

/**
 * Keeps the file name so the finished upload moves to the history whenever this runnable executes.
 */
final class UploadStatusRunnable implements java.lang.Runnable {
	private final String name;
	final UploadFrag frag;
	
	UploadStatusRunnable(UploadFrag frag, String fileName) {
		this.frag = frag;
		name = fileName;
	}

	@Override
	public final void run() {
		frag.onUploadFinished(name, 200);
	}
}
