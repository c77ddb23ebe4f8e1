/*
 * Worker that calls setWifiOnly(false), then frag.resumeAll, then posts 601 so UploadHandler
 * redraws the list.
 */
package com.qihoo.yunpan.transfer;

final class UploadStopThread extends Thread {
	final UploadStopListener listener;
	
	UploadStopThread(UploadStopListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.frag.app.setWifiOnly(false);
		listener.frag.resumeAll();
		listener.frag.handler.sendEmptyMessage(601);
	}
}
