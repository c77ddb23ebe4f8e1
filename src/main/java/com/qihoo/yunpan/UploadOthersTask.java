package com.qihoo.yunpan;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.dao.model.HistoryOperateInfo.HistoryOperateType;
import com.qihoo.yunpan.db.dao.model.PhotoAlbum;

import java.util.ArrayList;

/**
 * Queues the chosen files for upload, hands them to the transfer service and tells the screen
 * (message 300).
 */
final class UploadOthersTask implements Runnable {
	final UploadOthersActivity activity;
	private final ArrayList<PhotoAlbum> files;

	UploadOthersTask(UploadOthersActivity activity, ArrayList<PhotoAlbum> files) {
		this.activity = activity;
		this.files = files;
	}

	@Override
	public final void run() {
		activity.app.getBackupDao().addAlbumTasks(files, HistoryOperateType.TYPE_COMMONUPLOAD, AppConfig.uploadCounter);
		activity.app.resumeUploadTasks(files.size());
		activity.handler.sendEmptyMessage(300);
	}
}
