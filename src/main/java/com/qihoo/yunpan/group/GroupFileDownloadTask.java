/*
 * Prepares selected group files and folders for download in the background. doInBackground walks
 * the selection. For each sub folder it fetches the node list from the server and saves file and
 * folder rows into the group file database. It then updates download status and restarts stored
 * download tasks. onPreExecute shows a progress dialog, and onPostExecute dismisses it, reports
 * any error and broadcasts the download action. The first selected file supplies the gid and gcid
 * used for every request and saved row.
 */
package com.qihoo.yunpan.group;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.dao.model.DownloadTaskInfo;
import com.qihoo.yunpan.db.group.dao.GroupFileDao;
import com.qihoo.yunpan.fragment.AllFileFrag;
import com.qihoo.yunpan.group.http.GroupUrlBuilder;
import com.qihoo.yunpan.group.http.model.GroupFile;
import com.qihoo.yunpan.group.http.model.GroupFolderInfo;
import com.qihoo.yunpan.group.http.model.NodeList;
import com.qihoo.yunpan.http.model.GeneralInfo;
import com.qihoo.yunpan.http.api.GenericRequest;
import com.qihoo.yunpan.util.DialogFactory;
import com.qihoo.yunpan.util.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GroupFileDownloadTask extends AsyncTask {

	private Activity activity = null;
	/**
	 * Used when the constructor gets a null or empty path; sub paths are built by appending a
	 * folder name and a slash to it.
	 */
	private String rootPath = "/";
	private ArrayList<GroupFile> files = null;
	private ArrayList<String> fileNames = null;
	private Dialog progressDialog = null;
	/**
	 * Applied to the progress dialog in onPreExecute, so it must be set before execute is called.
	 */
	public boolean cancelable = false;
	private YunpanApp app = null;
	private String gid = "";
	private String gcid = "";

	public GroupFileDownloadTask(Activity activity, String rootPath,
			ArrayList<GroupFile> files) {
		this.activity = activity;
		if (!TextUtils.isEmpty(rootPath)) {
			this.rootPath = rootPath;
		}
		this.files = files;
		// files must be non-null here. An empty list leaves gid and gcid empty, and doInBackground
		// then returns null at once.
		if (!this.files.isEmpty()) {
			gid = this.files.get(0).gid;
			gcid = this.files.get(0).gcid;
		}
	}

	/**
	 * An empty nid skips the request, and a failing fetch throws into the empty catch. In both
	 * cases the NodeList built at the start is returned, so callers check its errno.
	 */
	private NodeList loadNodeList(String nid) {
		NodeList nodeList = new NodeList();
		if (!TextUtils.isEmpty(nid)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("path", nid);
			params.put("size", "205_205");
			params.put("skey", "name");
			params.put("preview", "1");
			params.put("cover", "1");
			params.put("q", AppConfig.getQ());
			params.put("t", AppConfig.getT());
			GenericRequest<NodeList> request = new GenericRequest<NodeList>(
					NodeList.class, "GroupFile.getNodeList", params,
					new GroupUrlBuilder(gcid, gid, nid));
			try {
				nodeList = request.fetchBean();
			} catch (Exception e) {
			}
		}
		return nodeList;
	}

	// Stores the files of the given list and walks its sub folders recursively.
	private GeneralInfo collectFolderInfo(String path,
			ArrayList<GroupFile> folderList, boolean firstNode) {
		// Returns null both for success and for nothing to do; a GeneralInfo comes back only when
		// a node list request fails. Only the first call passes path to mergeGListInfo; nested
		// calls pass null, because their lists came from a merge that already used subPath.
		if (folderList == null || folderList.isEmpty()) {
			return null;
		}
		NodeList groupFileList = new NodeList();
		GroupFolderInfo gFolderInfo = null;
		if (firstNode) {
			gFolderInfo = groupFileList.mergeGListInfo(path, folderList, 1);
		} else {
			gFolderInfo = groupFileList.mergeGListInfo(null, folderList, 1);
		}
		// Files at this level are saved before any folder is visited, so a later failure still
		// leaves them in the database.
		saveGroupFiles(path, gFolderInfo.fileList);
		ArrayList<GroupFile> dirList = gFolderInfo.dirList;
		if (dirList == null || dirList.isEmpty()) {
			return null;
		}
		GeneralInfo result = null;
		int size = dirList.size();
		GroupFile gFile = null;
		for (int i = 0; i < size; i++) {
			gFile = dirList.get(i);
			if (gFile == null || !gFile.isFolder()) {
				continue;
			}
			NodeList gNodeList = loadNodeList(gFile.getName());
			// A missing node list or errno stops the whole walk with errno -1. A non-zero errno is
			// passed up with its message. In either case no later sibling folder is visited.
			if (gNodeList == null || gNodeList.errno == null) {
				GeneralInfo generalInfo = new GeneralInfo();
				generalInfo.errno = "-1";
				return generalInfo;
			}
			if (!gNodeList.errno.equals("0")) {
				GeneralInfo generalInfo = new GeneralInfo();
				generalInfo.errno = gNodeList.errno;
				generalInfo.errmsg = gNodeList.errmsg;
				return generalInfo;
			}
			// For example, path /docs/ and folder fname a give subPath /docs/a/.
			String subPath = path + gFile.getFname() + "/";

			GroupFolderInfo gListInfo = gNodeList.mergeGListInfo(subPath,
					gNodeList.data.node_list, 1);
			if (gListInfo == null) {
				continue;
			}

			// The folder row is saved under its parent path and its contents under subPath before
			// recursing.
			ArrayList<GroupFile> files = new ArrayList<GroupFile>();
			files.add(gFile);
			saveGroupFiles(path, files);

			saveGroupFiles(subPath, gListInfo.fileList);

			// Only a non-zero errno ends the loop early; otherwise result keeps the last child's
			// value, which may be null.
			result = collectFolderInfo(subPath, gListInfo.dirList, false);
			if (result != null && !"0".equals(result.errno)) {
				return result;
			}
		}
		return result;
	}

	private void sendDownloadBroadcast() {
		if (activity == null) {
			return;
		}
		Intent intent = new Intent("com.qihoo.yunpan.intent.action.DOWNLOAD");
		intent.putExtra("filename", "");
		intent.putExtra("nid", "");
		intent.putExtra("pid", AllFileFrag.currentFolderId);
		activity.sendBroadcast(intent);
	}

	/**
	 * path serves only as this emptiness check; the gcid loop then writes onto the caller's own
	 * objects.
	 */
	private void saveGroupFiles(String path, ArrayList<GroupFile> groupFiles) {
		if (TextUtils.isEmpty(path) || groupFiles == null
				|| groupFiles.isEmpty()) {
			return;
		}
		ensureApp();
		GroupFileDao dao = app.getGroupFileDao();
		for (GroupFile file : groupFiles) {
			// Writes this task's gcid onto the caller's objects before the list is handed to
			// upsertFiles.
			file.gcid = this.gcid;
		}
		dao.upsertFiles(groupFiles);
	}

	/**
	 * A null result from the DAO becomes an empty list, so callers can iterate without a null
	 * check.
	 */
	private List<DownloadTaskInfo> loadDownloadTasks() {
		List<DownloadTaskInfo> infos = app.getGroupTaskDao()
				.getDownloadTasks();
		if (infos == null) {
			infos = new ArrayList<DownloadTaskInfo>();
		}
		return infos;
	}

	/**
	 * Sets the download limit to the number of stored tasks. It then restarts each task with
	 * status 2, this task's gid and gcid, and its group local path. Null entries and those with
	 * status 4 are skipped.
	 */
	private synchronized void resumeDownloadTasks() {
		List<DownloadTaskInfo> infos = loadDownloadTasks();
		if (infos == null) {
			infos = new ArrayList<DownloadTaskInfo>();
		}
		if (infos == null || infos.isEmpty()) {
			return;
		}
		app.setDownloadLimit(infos.size());

		for (int i = 0; i < infos.size(); i++) {
			DownloadTaskInfo info = infos.get(i);
			if (info == null || info.status == 4) {
				continue;
			}
			if (info.status == 4) {
				info.progress = 0;
			}
			info.status = 2;
			info.gid = this.gid;
			info.localFileName = info.getGLocalPath();
			app.uploadFileQuietly(info.remoteFileName, info.nid,
					info.localFileName,	this.gcid, info.gid);
		}
	}

	/**
	 * Reads the app lazily from the activity, so activity must be non-null whenever this runs.
	 */
	private void ensureApp() {
		if (app == null) {
			app = (YunpanApp) activity.getApplication();
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		GeneralInfo generalInfo = null;
		if (files == null || files.isEmpty()) {
			return generalInfo;
		}
		ensureApp();
		GroupFileDao groupFileDao = app.getGroupFileDao();
		// changeDownStatus is called with 1 and 0 before the walk and with 1 and 2 after it,
		// whether or not the walk reported an error.
		groupFileDao.changeDownStatus(String.valueOf(1),
				String.valueOf(0));
		generalInfo = collectFolderInfo(rootPath, files, true);
		groupFileDao.changeDownStatus(String.valueOf(1),
				String.valueOf(2));
		// Stored tasks are restarted even when collectFolderInfo returned an error.
		resumeDownloadTasks();

		return generalInfo;
	}

	@Override
	protected final void onPostExecute(Object result) {
		GeneralInfo generalInfo = (GeneralInfo) result;
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// A null result, a missing errno or errno 0 shows nothing. Errno 2008 logs out and asks
		// for a new login. Any other code shows the server message.
		if (generalInfo == null || generalInfo.errno == null
				|| generalInfo.errno.equals("0")) {
		} else if (generalInfo.errno.equals("2008")) {
			ensureApp();
			app.logoutAndRelogin();
		} else {
			SystemUtils.showToastText(
					activity, generalInfo.getErrorMsg());
		}
		// The broadcast carries an empty filename and nid with the current folder id as pid, and
		// is sent after errors as well as success.
		if (activity == null) {
			return;
		}
		Intent intent = new Intent("com.qihoo.yunpan.intent.action.DOWNLOAD");
		intent.putExtra("filename", "");
		intent.putExtra("nid", "");
		intent.putExtra("pid", AllFileFrag.currentFolderId);
		activity.sendBroadcast(intent);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// Without an activity no dialog is created, and onPostExecute then has nothing to dismiss.
		if (activity == null) {
			return;
		}
		DialogFactory dialogFactory = new DialogFactory();
		progressDialog = dialogFactory.showProgressDialog(activity,
				R.string.waitting_operation);
		progressDialog.setCancelable(cancelable);
		progressDialog.show();
	}

}
