/*
 * Resumes all uploads. The worker writes status 0 to every row and re-queues each in-memory task.
 * The UI thread then sets the transfer limit to the list size, releases the dirty guard and
 * redraws.
 */
package com.qihoo.yunpan.transfer;

import android.os.AsyncTask;

import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.db.dao.model.UploadTaskInfo;

final class UploadStartTask extends AsyncTask {
	final UploadFrag frag;
	
	UploadStartTask(UploadFrag frag) {
		this.frag = frag;
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		frag.taskDao.setAllTasksStatus(0);
		for (int i = 0; i < frag.uploadingTasks.size(); i++) {
			UploadTaskInfo info = frag.uploadingTasks.get(i);
			if (info == null)
				continue;
			// A task carrying 2, the value UploadPauseThread writes, restarts at zero progress.
			if (info.status == 2) {
				info.progress = 0;
			}
			info.status = 0;
			// When not logged in, the task is still marked 0 but is not handed to the app.
			if (YunpanApp.isLoggedIn()) {
				frag.app.addUploadTask(info.remoteFileName, info.localFileName, info.uploadType, info.compress);
			}
		}
		return null;
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		frag.app.setTransferLimit(frag.uploadingTasks.size());
		frag.dirty = false;
		try {
			if (frag.waitingDialog != null) {
				frag.waitingDialog.dismiss();
			}
		} catch (Exception e) {
			
		}
		frag.refreshList();
	}
}
