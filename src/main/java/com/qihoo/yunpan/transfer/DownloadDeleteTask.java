/*
 * Deletes downloads by remote name in three AsyncTask phases. A waiting dialog is shown on the UI
 * thread. The worker calls setWifiOnly(false), filters the paths, cancels the tasks through
 * historyDao and drops matching entries from frag.downloadingTasks. The UI thread then hides the
 * dialog and redraws.
 */
package com.qihoo.yunpan.transfer;

import android.os.AsyncTask;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.db.dao.model.DownloadTaskInfo;

import java.util.ArrayList;

final class DownloadDeleteTask extends AsyncTask {
	final DownloadFrag frag;
	ArrayList<String> fileNames;

	public DownloadDeleteTask(DownloadFrag frag, ArrayList<String> remoteFileNames) {
		this.frag = frag;
		fileNames = remoteFileNames;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		frag.thirdDialog = frag.app.getLoginState().createWaitingDialog(frag.activity, R.string.waitting_operation);
		frag.thirdDialog.show();
	}

	@Override
	protected final Object doInBackground(Object... params) {
		frag.app.setWifiOnly(false);
		// With a null list no work is done, but the dialog is still shown and hidden.
		if (fileNames != null) {
			frag.app.filterDownloadPaths(fileNames);
			frag.historyDao.cancelTasks(fileNames);
			for (String remoteFileName : fileNames) {
				for (int i = 0; i < frag.downloadingTasks.size(); i++) {
					DownloadTaskInfo task = frag.downloadingTasks.get(i);
					String name = task.remoteFileName;
					if (remoteFileName.equals(name)) {
						frag.downloadingTasks.remove(i);
						// Steps back after a removal so the entry shifted into slot i is checked
						// too; for [a, a, b] and name a, both a entries go, leaving [b].
						i--;
					}
				}
			}
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		if (frag.thirdDialog != null) {
			frag.thirdDialog.dismiss();
		}
		frag.refreshList();
	}
}
