/*
 * Runs group file bookkeeping in the background, then opens a file. doInBackground looks up names
 * for the file list through FolderDownloadTask, applies them to the list and passes the result to
 * GroupFileDao.deleteFiles. onPostExecute then hands the file, the list and the stored flags to
 * FileUtils.openFileByType, unless the progress dialog was cancelled.
 */
package com.qihoo.yunpan.group.file;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.db.group.dao.GroupFileDao;
import com.qihoo.yunpan.filegroup.FolderDownloadTask;
import com.qihoo.yunpan.group.http.model.GroupFile;
import com.qihoo.yunpan.util.DialogFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 后台处理文件列表，完成后打开文件
public final class DeleteGroupFilesTask extends AsyncTask {

	private Dialog progressDialog = null;
	private GroupFile file = null;
	private List<GroupFile> files = null;
	private Context context = null;
	private boolean showResult = false;
	private String tag = "";
	private boolean closeAfter = false;

	private DeleteGroupFilesTask(GroupFile file, List<GroupFile> files, Context context, boolean showResult, String tag,
			boolean closeAfter) {
		super();

		this.file = file;
		this.files = files;
		this.context = context;
		this.showResult = showResult;
		this.tag = tag;
		this.closeAfter = closeAfter;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (this.context != null) {
			this.progressDialog = new DialogFactory().showProgressDialog(context, R.string.list_opening);
			this.progressDialog.setCancelable(true);
			if (this.file != null && this.file.isFile()) {
				this.progressDialog.show();
			}
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		boolean resultState = true;// 对话框未被取消时才继续
		if (this.progressDialog != null) {
			resultState = this.progressDialog.isShowing();
			this.progressDialog.dismiss();
		}
		if (resultState) {
			// The background result is not read, so the file is opened whether deleteFiles
			// returned true or false.
			FileUtils.openFileByType(file, files, context, tag, closeAfter);
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return deleteFiles();
	}

	private boolean deleteFiles() {
		try {
			ArrayList<GroupFile> tempList = new ArrayList<GroupFile>();
			// At run time the list must be an ArrayList for this cast to succeed. A null list
			// leaves the empty list, which still goes through the name lookup and the dao.
			if (this.files != null) {
				tempList = (ArrayList<GroupFile>) this.files;
			}
			HashMap<String, String> nameMap = FolderDownloadTask.fetchGroupDownloadNames(tempList);
			tempList = FolderDownloadTask.applyGroupFileNames(tempList, nameMap);

			GroupFileDao fileDao = new GroupFileDao(context);
			fileDao.deleteFiles(tempList);

			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
