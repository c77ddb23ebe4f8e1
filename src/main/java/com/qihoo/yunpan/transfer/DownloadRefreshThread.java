/*
 * Rebuilds the fragment's task lists off the UI thread, asks the handler for code 603 after 200
 * ms, and only then sets the shared activityCreated flag.
 */
package com.qihoo.yunpan.transfer;

final class DownloadRefreshThread extends Thread {
	final DownloadFrag frag;

	DownloadRefreshThread(DownloadFrag frag) {
		this.frag = frag;
	}

	@Override
	public final void run() {
		frag.combineTasks();
		frag.handler.sendEmptyMessageDelayed(603, 200L);
		DownloadFrag.activityCreated.set(true);
	}
}
