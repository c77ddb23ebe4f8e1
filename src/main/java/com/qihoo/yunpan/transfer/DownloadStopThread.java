/*
 * Worker that calls setWifiOnly(false), then frag.startDownloads, then posts 601 to the fragment's
 * handler.
 */
package com.qihoo.yunpan.transfer;

final class DownloadStopThread extends Thread {
	final DownloadStopListener listener;

	DownloadStopThread(DownloadStopListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.frag.app.setWifiOnly(false);
		listener.frag.startDownloads();
		listener.frag.handler.sendEmptyMessage(601);
	}
}
