/*
 * Queues a selection of cloud files and folders for download as an AsyncTask. onPreExecute shows
 * an optional progress dialog. doInBackground walks the selection and every subfolder through the
 * MFile.getNodeList request and writes each file and folder into the cloud file DAO under its
 * parent path. It then stops file observers and re-adds the stored download tasks to the
 * application. onPostExecute closes the dialog and shows any error, or logs out and back in for
 * error 2008, and always sends the download broadcast. The application object is taken lazily from
 * the activity, so the activity must be non-null when the background work runs.
 */
package com.qihoo.yunpan.service;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.dao.CacheDao;
import com.qihoo.yunpan.db.dao.model.DownloadTaskInfo;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.fragment.AllFileFrag;
import com.qihoo.yunpan.http.api.SyncUrlRequest;
import com.qihoo.yunpan.http.model.FileList;
import com.qihoo.yunpan.http.model.GeneralInfo;
import com.qihoo.yunpan.http.model.YunpanFolderInfo;
import com.qihoo.yunpan.receiver.FileChangeObserver;
import com.qihoo.yunpan.util.DialogFactory;
import com.qihoo.yunpan.util.ErrorMessages;
import com.qihoo.yunpan.util.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 批量下载文件
 * 
 * @note : 下载文件主流程，步骤如下：
 *       <li>枚举下载文件
 *       <li>将下载文件插入数据库
 *       <li>启动下载
 * 
 */
public final class FolderDownloadTask extends AsyncTask {
	/** Activity实例 */
	private Activity activity = null;
	/** 父文件夹路径 */
	private String dirPath = "/";
	/** 下载文件集合 */
	private ArrayList<YunFile> files = null;
	/** 下载数组 */
	private ArrayList<String> names = null;
	/** 进度对话框 */
	private Dialog progressDialog = null;
	/** 对话框是否可取消 */
	public boolean cancelable = false;
	/** 主程序单例 */
	private YunpanApp app = null;

	/**
	 * 构造函数，文件下载任务
	 * 
	 * @param activity
	 *            Activity实例
	 * @param dirPath
	 *            父文件夹路径
	 * @param files
	 *            下载文件集合
	 */
	public FolderDownloadTask(Activity activity, String dirPath,
			ArrayList<YunFile> files) {
		this.activity = activity;
		// An empty or null path keeps the root "/", so enqueueFiles, which skips empty paths,
		// still stores the top-level files.
		if (!TextUtils.isEmpty(dirPath)) {
			this.dirPath = dirPath;
		}
		this.files = files;
	}

	/**
	 * 根据文件夹的nid遍历文件夹中的文件及文件夹信息
	 * 
	 * @param nid
	 *            文件夹的nid
	 * @return 文件夹的遍历信息
	 */
	private static FileList fetchNodeList(String nid) {
		// Both an empty nid and a request exception fall back to this freshly created list instead
		// of returning null.
		FileList list = new FileList();
		if (!TextUtils.isEmpty(nid)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("nid", nid);
			params.put("size", "205_205");
			params.put("skey", "name");
			params.put("preview", "1");
			params.put("cover", "1");
			params.put("q", AppConfig.getQCredential());
			params.put("t", AppConfig.getTCredential());
			SyncUrlRequest<FileList> request = new SyncUrlRequest<FileList>(
					FileList.class, "MFile.getNodeList", params);
			try {
				list = request.fetchBean();
			} catch (Exception e) {
			}
		}
		return list;
	}

	/**
	 * 递归枚举该文件夹下的文件
	 * 
	 * @param parentDir
	 *            父文件夹名
	 * @param files
	 *            文件列表
	 * @param flagNewTask
	 *            是否以父文件夹路径获取文件夹信息
	 * @return 文件夹遍历的信息
	 */
	private GeneralInfo collectFolder(String parentDir,
			ArrayList<YunFile> files, boolean flagNewTask) {
		// 判断文件是否为空
		final boolean empty = files == null || files.isEmpty();
		if (empty) {
			// 空返回
			return null;
		}

		// Returns null both on success and when there is nothing to walk. A non-null result
		// carries the errno of the first failed listing and stops the walk, including in callers
		// higher up the recursion.
		FileList list = new FileList();

		YunpanFolderInfo info = null;
		// Only the top-level call passes true, so the parent path reaches getFolderInfo; recursive
		// calls pass false and give null there.
		if (flagNewTask) {
			info = list.getFolderInfo(parentDir, files, 1);
		} else {
			info = list.getFolderInfo(null, files, 1);
		}
		enqueueFiles(parentDir, info.fileList);
		ArrayList<YunFile> dirList = info.dirList;
		// 文件夹无内容
		if (dirList == null || dirList.isEmpty()) {
			return null;
		}
		int size = dirList.size();

		YunFile dirInfo = null;
		for (int i = 0; i < size; i++) {
			dirInfo = dirList.get(i);
			if (dirInfo == null || !dirInfo.isFolder()) {
				continue;
			}
			FileList listInfo = fetchNodeList(dirInfo.nid);
			// A null list or a missing errno is reported as -1. Any errno other than "0" is
			// returned with its mapped message and ends the walk.
			if (listInfo == null || listInfo.errno == null) {
				GeneralInfo resultInfo = new GeneralInfo();
				resultInfo.errno = "-1";
				return resultInfo;
			} else if (!listInfo.errno.equals("0")) {
				GeneralInfo resultInfo = new GeneralInfo();
				resultInfo.errno = listInfo.errno;
				resultInfo.errmsg = ErrorMessages
						.getMessageForCode(listInfo.errno);
				return resultInfo;
			} else {
				// Example: parentDir "/docs/" and folder name "img" give childDir "/docs/img/".
				// The path always ends in a slash, so deeper names append directly.
				String childDir = new StringBuilder(parentDir).append(
						dirInfo.getFname()).append("/").toString();
				YunpanFolderInfo childInfo = listInfo.mergeListInfo(childDir,
						listInfo.data.node_list, 1);
				if (childInfo != null) {
					// The folder's own record is stored under its parent path, then its files
					// under childDir, and then its subfolders are walked depth first.
					ArrayList<YunFile> dirArray = new ArrayList<YunFile>();
					dirArray.add(dirInfo);
					enqueueFiles(parentDir, dirArray);
					enqueueFiles(childDir, childInfo.fileList);
					GeneralInfo errInfo = collectFolder(childDir,
							childInfo.dirList, false);
					if (errInfo != null && errInfo.errno != null
							&& !errInfo.errno.equals("0")) {
						return errInfo;
					}
				}
			}
		}
		return null;
	}

	/**
	 * 发送文件下载广播
	 */
	private void sendDownloadBroadcast() {
		if (activity != null) {
			Intent intent = new Intent("com.qihoo.yunpan.intent.action.DOWNLOAD");
			intent.putExtra("filename", "");
			intent.putExtra("nid", "");
			intent.putExtra("pid", AllFileFrag.currentFolderId);
			activity.sendBroadcast(intent);
		}
	}

	/**
	 * 文件入队
	 * 
	 * @param dirPath
	 *            父文件夹路径
	 * @param files
	 *            文件列表
	 */
	private void enqueueFiles(String dirPath, ArrayList<YunFile> files) {
		if (TextUtils.isEmpty(dirPath) || files == null || files.isEmpty()) {
			return;
		}
		ensureApp();
		app.getCloudFileDao().bulkInsertFiles(files);
	}

	/**
	 * 获取下载任务列表
	 * 
	 * @return 下载任务列表
	 */
	private List<DownloadTaskInfo> loadTasks() {
		// Never returns null; a null DAO result becomes an empty list.
		List<DownloadTaskInfo> tasks = app.getAlbumDao().getDownloadTasks();
		if (tasks == null) {
			tasks = new ArrayList<DownloadTaskInfo>();
		}
		return tasks;
	}

	/**
	 * 恢复下载任务
	 */
	private synchronized void resumeTasks() {
		List<DownloadTaskInfo> tasks = app.getAlbumDao().getDownloadTasks();
		if (tasks == null) {
			tasks = new ArrayList<DownloadTaskInfo>();
		}
		if (tasks != null && !tasks.isEmpty()) {
			// Concurrency is set to the number of stored tasks, counting the ones skipped below.
			app.setConcurrency(tasks.size());
			DownloadTaskInfo info = null;
			for (int i = 0; i < tasks.size(); i++) {
				info = tasks.get(i);
				// 状态为4的任务不恢复
				if (info == null || info.status == 4) {
					continue;
				}
				if (info.status == 4) {
					info.progress = 0;
				}
				// Every restored task is set to status 2 and handed to the application by name,
				// nid and local path; null entries and tasks with status 4 are left out.
				info.status = 2;
				app.addTask(info.remoteFileName, info.nid, info.localFileName);
			}
		}
	}

	/**
	 * 确保主程序单例存在
	 */
	private void ensureApp() {
		if (app == null) {
			app = (YunpanApp) activity.getApplication();
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		boolean empty = files == null || files.isEmpty();
		if (empty) {
			return null;
		}
		GeneralInfo resultInfo = null;
		ensureApp();
		CacheDao dao = app.getCloudFileDao();
		// The status update with values 1 and 0 runs before the walk, and the one with 1 and 2
		// runs after it, even when the walk returned an error.
		dao.updateDownStatus(String.valueOf(1), String.valueOf(0));
		resultInfo = collectFolder(dirPath, files, true);
		dao.updateDownStatus(String.valueOf(1), String.valueOf(2));
		FileChangeObserver.stopAll();
		// 恢复下载任务
		resumeTasks();
		return resultInfo;
	}

	@Override
	protected final void onPostExecute(Object result) {
		GeneralInfo info = (GeneralInfo) result;
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// A null result or errno "0" shows nothing; the broadcast is sent in every case.
		if (info != null && info.errno != null && !info.errno.equals("0")) {
			if (info.errno.equals("2008")) {
				ensureApp();
				app.logoutAndRelogin();
			} else {
				SystemUtils.showToastText(activity, info.getErrorMsg());
			}
		}
		sendDownloadBroadcast();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// Without an activity no dialog is created, and onPostExecute then has nothing to dismiss.
		if (activity != null) {
			progressDialog = new DialogFactory().showProgressDialog(activity,
					R.string.waitting_operation);
			progressDialog.setCancelable(cancelable);
			progressDialog.show();
		}
	}
}
