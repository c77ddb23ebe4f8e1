/*
 * Deletes uploads by remote name. A waiting dialog stored in frag.confirmDialog is shown first.
 * The worker calls setWifiOnly(false), deletes the rows through taskDao, filters the paths and
 * drops matching entries from frag.uploadingTasks. The UI thread then hides the dialog and
 * redraws.
 */
package com.qihoo.yunpan.transfer;

import android.os.AsyncTask;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.db.dao.model.UploadTaskInfo;

import java.util.ArrayList;

final class UploadDeleteTask extends AsyncTask {
	final UploadFrag frag;
	ArrayList<String> fileNames;
	
	public UploadDeleteTask(UploadFrag frag, ArrayList<String> remoteFileNames) {
		this.frag = frag;
		fileNames = remoteFileNames;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		frag.confirmDialog = frag.app.getLoginState().createWaitingDialog(frag.activity, R.string.waitting_operation);
		frag.confirmDialog.show();
	}

	@Override
	protected final Object doInBackground(Object... params) {
		frag.app.setWifiOnly(false);
		// With a null list nothing is deleted, yet the dialog still appears and closes.
		if (fileNames != null) {
			frag.taskDao.deleteTasks(fileNames);
			frag.app.filterUploadPaths(fileNames);
			for (String remoteFileName : fileNames) {
				for (int i = 0; i < frag.uploadingTasks.size(); i++) {
					UploadTaskInfo task = frag.uploadingTasks.get(i);
					String name = task.remoteFileName;
					if (remoteFileName.equals(name)) {
						// The post-decrement makes the next pass recheck index i, which now holds
						// the following entry, so adjacent duplicates are all removed.
						frag.uploadingTasks.remove(i--);
					}
				}
			}
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		if (frag.confirmDialog != null) {
			frag.confirmDialog.dismiss();
		}
		frag.refreshList();
	}
}
