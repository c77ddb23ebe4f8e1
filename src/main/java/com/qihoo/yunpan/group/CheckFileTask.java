package com.qihoo.yunpan.group;

import android.os.AsyncTask;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.group.file.FileUtils;
import com.qihoo.yunpan.util.SystemUtils;

import java.io.File;

/**
 * The group file was downloaded before: its local copy is copied into the folder picked in
 * GSelectSaveDirActivity instead of downloading it again, and the picker closes.
 */
final class CheckFileTask extends AsyncTask {
	final GSelectSaveDirActivity activity;
	private final String sourcePath;
	private final String targetPath;

	CheckFileTask(GSelectSaveDirActivity activity, String sourcePath, String targetPath) {
		this.activity = activity;
		this.sourcePath = sourcePath;
		this.targetPath = targetPath;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return FileUtils.copyFile(sourcePath, targetPath, null);
	}

	@Override
	protected void onPostExecute(Object result) {
		File copied = (File) result;
		if (copied != null && copied.exists()) {
			SystemUtils.showToastText(activity, activity.getString(R.string.file_saved_to, targetPath));
		} else {
			SystemUtils.showToastRes(activity, R.string.file_save_error);
		}
		activity.finish();
	}
}
