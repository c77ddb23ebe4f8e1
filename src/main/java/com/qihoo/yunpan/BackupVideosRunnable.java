/*
 * Queues backup tasks for the chosen video albums, resumes uploading, and signals the activity
 * with message 300; the database work runs on whatever thread executes this.
 */
package com.qihoo.yunpan;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.dao.model.HistoryOperateInfo.HistoryOperateType;

import java.util.LinkedHashMap;

final class BackupVideosRunnable implements Runnable {
    private final LinkedHashMap selectedAlbums;
    final UploadVideoActivity activity;

    BackupVideosRunnable(UploadVideoActivity uploadVideoActivity, LinkedHashMap linkedHashMap) {
        this.activity = uploadVideoActivity;
        this.selectedAlbums = linkedHashMap;
    }

    @Override
    public final void run() {
        // Tasks are stored before resumeUploadTasks runs, and that call is given the number of
        // albums.
        this.activity.app.getBackupDao().addAlbumTasks(this.selectedAlbums.values(), HistoryOperateType.TYPE_BACKUPVIDEO, AppConfig.uploadCounter);
        this.activity.app.resumeUploadTasks(this.selectedAlbums.values().size());
        this.activity.handler.sendEmptyMessage(300);
    }
}
