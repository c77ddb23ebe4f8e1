/*
 * Rebuilds the task lists off the UI thread, then posts 603 so UploadHandler redraws and hides the
 * progress layout.
 */
package com.qihoo.yunpan.transfer;

final class UploadRefreshThread extends Thread {
	final UploadFrag frag;
	
	UploadRefreshThread(UploadFrag frag) {
		this.frag = frag;
	}
	
	@Override
	public final void run() {
		frag.combineTasks();
		frag.handler.sendEmptyMessage(603);
	}
}
