/*
 * Resumes all downloads. The worker writes status 2 to every row and re-queues each in-memory task
 * with app.addTask. The UI thread then sets concurrency to the list size, releases the dirty guard
 * and redraws.
 */
package com.qihoo.yunpan.transfer;

import android.os.AsyncTask;

import com.qihoo.yunpan.db.dao.model.DownloadTaskInfo;

final class DownloadStartTask extends AsyncTask {
	final DownloadFrag frag;

	DownloadStartTask(DownloadFrag frag) {
		this.frag = frag;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		frag.taskDao.updateAllStatus(2);
		for (int i = 0; i < frag.downloadingTasks.size(); i++) {
			DownloadTaskInfo info = frag.downloadingTasks.get(i);
			if (info == null) {
				continue;
			}
			// A task carrying 4, the value DownloadPauseThread writes, restarts from zero
			// progress.
			if (info.status == 4) {
				info.progress = 0;
			}
			info.status = 2;
			frag.app.addTask(info.remoteFileName, info.nid, info.localFileName);
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		frag.app.setConcurrency(frag.downloadingTasks.size());
		// Cleared before the dialog dismissal, so the start button works again even if that
		// dismissal throws.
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
