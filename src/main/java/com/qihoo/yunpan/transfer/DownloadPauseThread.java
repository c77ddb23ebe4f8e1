/*
 * Pauses every current download on a worker thread. While holding the monitor of
 * frag.downloadingTasks, it writes status 4 to all rows through taskDao and sets the same value on
 * each in-memory task. It then filters their remote names out of the app's paths and posts 601.
 */
package com.qihoo.yunpan.transfer;

import com.qihoo.yunpan.db.dao.model.DownloadTaskInfo;

import java.util.ArrayList;

final class DownloadPauseThread extends Thread {
	final DownloadMenuClickListener listener;
	
	DownloadPauseThread(DownloadMenuClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final void run() {
		synchronized (listener.frag.downloadingTasks) {
			listener.frag.taskDao.updateAllStatus(4);
			ArrayList<String> remoteFiles = new ArrayList<String>();
			for (DownloadTaskInfo info : listener.frag.downloadingTasks) {
				remoteFiles.add(info.remoteFileName);
				info.status = 4;
			}
			listener.frag.app.filterDownloadPaths(remoteFiles);
			listener.frag.handler.sendEmptyMessage(601);
		}
	}
}
