/*
 * Handles the reply to a folder listing request for the file picker. A reply with errno "0" and a
 * node list is merged into YunFile entries, stored as the activity's files and pushed into the
 * adapter and list view. A node list that merges to nothing, or a missing node list, shows the
 * empty view. A null reply, any other errno or an HTTP error code shows the error view. A sync
 * thread is also started whenever a node list arrives.
 */
package com.qihoo.yunpan;

import android.app.Activity;

import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.http.api.AuthedRequest;
import com.qihoo.yunpan.http.model.FileList;

import java.util.ArrayList;
import java.util.Map;

/**
 * 获取文件列表的 HTTP 请求回调处理
 */
final class SelectFilesListCallback extends AuthedRequest {
	final SendFileActivity$SelectFilesActivity activity;
	private final String folderNid;

	SelectFilesListCallback(SendFileActivity$SelectFilesActivity activity, Class<?> responseType, String url, Map<String, String> params, Activity ctx, String folderNid) {
		super(responseType, url, params, ctx);
		this.activity = activity;
		this.folderNid = folderNid;
	}

	@Override
	public final void onSuccess(Object response) {
		FileList fileList = (FileList) response;
		// Comparing on the constant makes a null errno count as a failure instead of throwing.
		if (fileList == null || !"0".equals(fileList.errno)) {
			activity.showErrorView();
			return;
		}

		if (fileList.data != null && fileList.data.node_list != null) {
			ArrayList<YunFile> mergedFiles = fileList.merge(fileList.data.node_list);
			activity.files = mergedFiles;

			YunpanApp yunpanApp = activity.app;
			String nid = folderNid;
			yunpanApp.startSyncThread();

			// A null or empty merged list shows the empty view instead of an empty list.
			if (activity.files == null || activity.files.isEmpty()) {
				activity.showEmptyView();
			} else {
				// The adapter gets the new list, is set on the list view again and is notified, so
				// the new folder's entries replace the old ones.
				activity.adapter.setFiles(activity.files);
				activity.listView.setAdapter(activity.adapter);
				activity.adapter.notifyDataSetChanged();
				activity.showListView();
			}
		} else {
			activity.showEmptyView();
		}
	}

	@Override
	public final void onErrorCode(int errorCode) {
		activity.showErrorView();
	}

	/**
	 * Applies the same checks and view updates as onSuccess to an already cast FileList.
	 */
	private void handleResult(FileList fileList) {
		if (fileList == null || !"0".equals(fileList.errno)) {
			activity.showErrorView();
			return;
		}

		if (fileList.data != null && fileList.data.node_list != null) {
			ArrayList<YunFile> mergedFiles = fileList.merge(fileList.data.node_list);
			activity.files = mergedFiles;

			YunpanApp yunpanApp = activity.app;
			String nid = folderNid;
			yunpanApp.startSyncThread();

			if (activity.files == null || activity.files.isEmpty()) {
				activity.showEmptyView();
			} else {
				activity.adapter.setFiles(activity.files);
				activity.listView.setAdapter(activity.adapter);
				activity.adapter.notifyDataSetChanged();
				activity.showListView();
			}
		} else {
			activity.showEmptyView();
		}
	}
}
