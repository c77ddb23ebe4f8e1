/*
 * Resets the download records of a downloaded-files fragment on a background thread. A waiting
 * dialog is shown before the work starts. Afterwards the fragment leaves select mode, reloads its
 * files and dismisses the dialog.
 */
package com.qihoo.yunpan.group.trans;

import android.os.AsyncTask;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.group.http.model.GroupFile;

import java.util.ArrayList;
import java.util.List;

final class ClearDownloadTask extends AsyncTask {
	
	final com.qihoo.yunpan.group.trans.GDownloadedFrag frag;
	boolean clearAll;
	
	public ClearDownloadTask(com.qihoo.yunpan.group.trans.GDownloadedFrag frag, boolean clearAll){
		super();
		this.frag = frag;
		this.clearAll = clearAll;
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		// Takes a copy of the selected files into a new list rather than handing the live map view
		// to the DAO.
		List<GroupFile> selecteds = new ArrayList<GroupFile>();
		selecteds.addAll(frag.selectedFiles.values());
		// With clearAll, every listed file is reset and the group directory is deleted locally.
		// Otherwise only the selection is reset, and nothing is reset if there is no DAO.
		if (clearAll && frag.groupFileDao != null) {
			frag.groupFileDao.resetDownloadedFiles(frag.files);
			com.qihoo.yunpan.group.file.FileUtils.deleteLocalFile(AppConfig.getGroupDir());
		} else if (frag.groupFileDao != null) {
			frag.groupFileDao.resetDownloadedFiles(selecteds);
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		frag.exitSelectMode();
		frag.loadFiles();
		if (frag.progressDialog != null) {
			frag.progressDialog.dismiss();
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// Stored on the fragment so onPostExecute can dismiss it.
		frag.progressDialog = frag.app.getDialogHelper().createWaitingDialog(frag.activity, R.string.waitting_operation);
		frag.progressDialog.show();
	}
	
}
