/*
 * Runs off the UI thread to collect the remote names of all current uploads and filter them from
 * the app's upload paths after setWifiOnly(true). It passes them in a 602 message, which
 * UploadHandler turns into frag.confirmCancel(names, false).
 */
package com.qihoo.yunpan.transfer;

import android.os.Message;

import com.qihoo.yunpan.db.dao.model.UploadTaskInfo;

import java.util.ArrayList;

final class UploadCancelThread extends Thread {
	final UploadMenuClickListener listener;
	
	UploadCancelThread(UploadMenuClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final void run() {
		try {
			ArrayList<String> remoteFiles = new ArrayList<String>();
			ArrayList<UploadTaskInfo> downloaded = new ArrayList<UploadTaskInfo>();
			// Loops over a copy, so later changes to frag.uploadingTasks do not affect it.
			downloaded.addAll(listener.frag.uploadingTasks);
			for (UploadTaskInfo info : downloaded) {
				remoteFiles.add(info.remoteFileName);
			}
			listener.frag.app.setWifiOnly(true);
			listener.frag.app.filterUploadPaths(remoteFiles);
			Message message = new Message();
			message.what = 602;
			message.obj = remoteFiles;
			listener.frag.handler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
