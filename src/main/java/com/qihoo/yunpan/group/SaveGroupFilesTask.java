/*
 * Database task queued by CreateFolderCallback that upserts the created folder entries through the
 * create-folder activity's folderDao and returns null as its result.
 */
package com.qihoo.yunpan.group;

import com.qihoo.yunpan.db.dao.model.DbRunnable;
import com.qihoo.yunpan.group.http.model.GroupFile;

import java.util.ArrayList;

final class SaveGroupFilesTask extends DbRunnable {
	final CreateFolderCallback callback;
	ArrayList<GroupFile> files = null;

	public SaveGroupFilesTask(CreateFolderCallback callback,
			ArrayList<GroupFile> files) {
		this.callback = callback;
		this.files = files;
	}

	@Override
	public final Object run() {
		// A null list is skipped without touching the database.
		if (files != null) {
			callback.activity.folderDao.upsertFiles(files);
		}
		return null;
	}
}
