/*
 * Runs off the UI thread to collect the remote names of all current downloads, filter them out of
 * the app's download paths after calling setWifiOnly(true), and hand the names to the fragment's
 * handler under code 602.
 */
package com.qihoo.yunpan.transfer;

import android.os.Message;

import com.qihoo.yunpan.db.dao.model.DownloadTaskInfo;

import java.util.ArrayList;

final class DownloadCancelThread extends Thread {
	final DownloadMenuClickListener listener;
	
	DownloadCancelThread(DownloadMenuClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final void run() {
		try {
			ArrayList<String> remoteFiles = new ArrayList<String>();
			ArrayList<DownloadTaskInfo> downloaded = new ArrayList<DownloadTaskInfo>();
			// Iterates a copy, so later changes to frag.downloadingTasks do not disturb the loop
			// below.
			downloaded.addAll(listener.frag.downloadingTasks);
			for (DownloadTaskInfo info : downloaded) {
				remoteFiles.add(info.remoteFileName);
			}
			listener.frag.app.setWifiOnly(true);
			listener.frag.app.filterDownloadPaths(remoteFiles);
			Message message = new Message();
			message.what = 602;
			message.obj = remoteFiles;
			listener.frag.handler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
