/*
 * Handles the server's reply to a create-folder request made from GroupCreateFolderActivity. On
 * errno "0" it records the new folder's nid, saves the folder locally through a database task,
 * flags the calling screen for refresh, sets a result carrying the created path and nid, and shows
 * a toast. Any parsed reply ends with DelayedFinishThread closing the activity two seconds later.
 * A request error closes it at once.
 */
package com.qihoo.yunpan.group;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.SelectCloudDirActivity;
import com.qihoo.yunpan.db.DbTaskStarter;
import com.qihoo.yunpan.group.http.ResponseCallback;
import com.qihoo.yunpan.group.http.model.CreateDir;
import com.qihoo.yunpan.group.http.model.GroupFile;
import com.qihoo.yunpan.http.model.GroupFileList;
import com.qihoo.yunpan.util.ErrorMessages;
import com.qihoo.yunpan.util.SystemUtils;

import java.util.ArrayList;

final class CreateFolderCallback implements ResponseCallback {
	final GroupCreateFolderActivity activity;

	CreateFolderCallback(GroupCreateFolderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(int errorCode) {
		// Non-negative codes are looked up as strings, so 5 is looked up as "5"; negative codes
		// get the generic retry message instead.
		if (errorCode >= 0) {
			SystemUtils.showToastText(activity,
					ErrorMessages.getMessageForCode(String.valueOf(errorCode)));
		} else {
			SystemUtils.showToastRes(activity, R.string.retry_error);
		}

		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		activity.finish();
	}

	@Override
	public final void onSuccess(Object response) {
		CreateDir d = (CreateDir) response;
		// A null reply leaves both the activity and its progress dialog open.
		if (d != null) {
			if (!TextUtils.isEmpty(d.errno) && "0".equals(d.errno)) {
				// pendingPath is read back below as the select_cloud_nid extra, so it must be set
				// before the result intents are built.
				activity.pendingPath = d.data.nid;
				saveFileToDb(d.data);

				// The caller is identified by activity.from. GFileMoveActivity and
				// SelectCloudDirActivity callers get a static refresh flag here. A value that
				// matches none of the branches below gets no result at all.
				if ("GFileMoveActivity".equals(activity.from)) {
					GFileMoveActivity.needRefresh = true;
				} else if (SelectCloudDirActivity.TAG
						.equals(activity.from)) {
					SelectCloudDirActivity.pendingRefresh = true;
				}

				if ("GFileMoveActivity".equals(activity.from)) {
					Intent intent = new Intent(activity, GFileMoveActivity.class);
					intent.putExtra("uploadPath", activity.fullPath);
					intent.putExtra("select_cloud_nid", activity.pendingPath);
					activity.setResult(Activity.RESULT_OK, intent);

				} else if (SelectCloudDirActivity.TAG
						.equals(activity.from)) {
					Intent intent = new Intent(activity, SelectCloudDirActivity.class);
					intent.putExtra("select_cloud_dir", activity.fullPath);
					intent.putExtra("select_cloud_nid", activity.pendingPath);
					intent.putExtra("from", GroupCreateFolderActivity.TAG);
					activity.setResult(Activity.RESULT_OK, intent);

				} else if ("CenterFrag".equals(activity.from)) {
					// Result code 135 is set with no data intent.
					activity.setResult(135);

				} else if (SelectGroupDirActivity.TAG
						.equals(activity.from)) {
					// This branch returns only the folder path, without the nid.
					Intent intent = new Intent(activity, SelectCloudDirActivity.class);
					intent.putExtra("select_cloud_dir", activity.fullPath);
					intent.putExtra("from", GroupCreateFolderActivity.TAG);
					activity.setResult(Activity.RESULT_OK, intent);
				}

				SystemUtils.showToastRes(activity, R.string.group_create_suc);
			} else {
				SystemUtils.showToastText(activity.activity,
						ErrorMessages.getMessageForCode(d.errno));
			}

			// Started for both success and errno failure; that thread closes the progress dialog
			// and the activity after its delay.
			new DelayedFinishThread(this).start();
		}
	}

	/**
	 * Wraps the single created folder into a list with GroupFileList.merge and passes it to
	 * SaveGroupFilesTask through DbTaskStarter, which writes it via the activity's folderDao.
	 */
	private void saveFileToDb(GroupFile data) {
		GroupFileList list = new GroupFileList();
		ArrayList<GroupFile> files = list.merge(data);
		DbTaskStarter.start(new SaveGroupFilesTask(this, files),
				null, -1);
	}
}
