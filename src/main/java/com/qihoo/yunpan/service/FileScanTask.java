/*
 * doInBackground builds the whole list on a worker thread, from one media-store query when dir is
 * null or by recursing through collect otherwise, and onPostExecute hands it over on the UI
 * thread. The handler gets the list even when it is empty, so a receiver must treat an empty list
 * as "nothing found" rather than wait for another message.
 */
package com.qihoo.yunpan.service;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.MediaStore;

import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.util.FileCategory;
import com.qihoo.yunpan.util.FileUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Finds the local files of one category off the UI thread: audio from the media store (no
 * folder given), other kinds by walking the given folder. The list goes to the handler as
 * message 603.
 */
public final class FileScanTask extends AsyncTask<String, Object, ArrayList<File>> {
	public static final int MSG_SCANNED = 603;
	private final FileCategory category;
	private final String dir;
	private final Handler handler;

	public FileScanTask(FileCategory category, String dir, Handler handler) {
		this.category = category;
		this.dir = dir;
		this.handler = handler;
	}

	@Override
	protected final ArrayList<File> doInBackground(String... params) {
		ArrayList<File> files = new ArrayList<File>();
		// A null folder selects the media-store path; no extension filter is applied there, since
		// the query already returns only audio.
		if (dir == null) {
			Cursor cursor = YunpanApp.getApp().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
			if (cursor != null) {
				try {
					while (cursor.moveToNext()) {
						File file = new File(cursor.getString(0));
						// Rows whose file no longer exists, or whose path is a folder, are
						// dropped.
						if (file.isFile()) {
							files.add(file);
						}
					}
				} finally {
					cursor.close();
				}
			}
		} else {
			collect(new File(dir), files);
		}
		return files;
	}

	private void collect(File folder, ArrayList<File> files) {
		File[] children = folder.listFiles();
		// listFiles gives null for an unreadable or missing folder; that branch then adds nothing
		// instead of failing the scan.
		if (children == null) {
			return;
		}
		for (File child : children) {
			// Hidden entries are skipped, and a hidden folder is not entered, so its whole subtree
			// is left out.
			if (child.getName().startsWith(".")) {
				continue;
			}
			if (child.isDirectory()) {
				collect(child, files);
			} else if (FileUtils.matchesExtension(category.extensions, FileUtils.getFileExtension(child.getName()))) {
				files.add(child);
			}
		}
	}

	@Override
	protected final void onPostExecute(ArrayList<File> files) {
		// The list is the message object, and arg1 and arg2 stay 0.
		handler.obtainMessage(MSG_SCANNED, files).sendToTarget();
	}
}
