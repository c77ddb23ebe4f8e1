/*
 * Pauses all uploads on a worker thread. It writes status 2 to every row via taskDao, sets 2 on
 * each in-memory task and filters their names from the upload paths. It then posts 601, which
 * UploadHandler answers with a redraw.
 */
package com.qihoo.yunpan.transfer;

import com.qihoo.yunpan.db.dao.model.UploadTaskInfo;

import java.util.ArrayList;

final class UploadPauseThread extends Thread {
	final UploadMenuClickListener listener;
	
	UploadPauseThread(UploadMenuClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final void run() {
		listener.frag.taskDao.setAllTasksStatus(2);
		ArrayList<String> remoteFiles = new ArrayList<String>();
		for (UploadTaskInfo info : listener.frag.uploadingTasks) {
			remoteFiles.add(info.remoteFileName);
			info.status = 2;
		}
		listener.frag.app.filterUploadPaths(remoteFiles);
		listener.frag.handler.sendEmptyMessage(601);
	}
}
