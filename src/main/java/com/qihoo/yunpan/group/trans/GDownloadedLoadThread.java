package com.qihoo.yunpan.group.trans;

/**
 * Reads the completed group downloads off the main thread and hands them to the handler (114).
 */
final class GDownloadedLoadThread extends Thread {
	final GDownloadedFrag frag;

	GDownloadedLoadThread(GDownloadedFrag frag) {
		this.frag = frag;
	}

	@Override
	public void run() {
		if (frag.groupFileDao != null) {
			frag.handler.obtainMessage(114, frag.groupFileDao.queryCompletedDownloads()).sendToTarget();
		}
	}
}
