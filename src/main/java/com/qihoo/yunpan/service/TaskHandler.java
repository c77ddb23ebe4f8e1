package com.qihoo.yunpan.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qihoo.yunpan.BackupPhotoTipActivity;

/**
 * Main-thread handler of YunpanTaskService. When the weekly photo check finds photos not yet
 * backed up (PhotoBackupTimerTask.pendingAlbums), it opens the backup offer.
 */
final class TaskHandler extends Handler {
	final YunpanTaskService service;

	TaskHandler(YunpanTaskService service) {
		super(Looper.getMainLooper());
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == PhotoBackupTimerTask.MSG_BACKUP && PhotoBackupTimerTask.pendingAlbums != null
				&& !PhotoBackupTimerTask.pendingAlbums.isEmpty()) {
			Intent intent = new Intent(service, BackupPhotoTipActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			service.startActivity(intent);
		}
	}
}
