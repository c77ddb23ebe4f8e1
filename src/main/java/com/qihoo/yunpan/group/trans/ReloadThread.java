package com.qihoo.yunpan.group.trans;

/**
 * Reads the group download tasks from the database off the main thread and lets the handler redraw
 * the list (message 603).
 */
final class ReloadThread extends Thread {
	final GDownloadFrag frag;

	ReloadThread(GDownloadFrag frag) {
		this.frag = frag;
	}

	@Override
	public void run() {
		frag.mHandler.sendEmptyMessage(111);
		frag.loadDownloadingTasks();
		frag.mHandler.sendEmptyMessage(603);
	}
}
