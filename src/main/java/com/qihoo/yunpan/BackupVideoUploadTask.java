/*
 * Stores the map's values in the backup DAO as video-backup upload tasks tagged with
 * AppConfig.uploadCounter. It then resumes that many uploads through the app and sends message 300
 * to SelectCloudDirActivity's handler, which comes only after both steps.
 */
package com.qihoo.yunpan;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.dao.model.HistoryOperateInfo.HistoryOperateType;

import java.util.LinkedHashMap;

final class BackupVideoUploadTask implements Runnable
{
    final SelectCloudDirActivity activity;
    private final LinkedHashMap map;
    
    BackupVideoUploadTask(final SelectCloudDirActivity activity, final LinkedHashMap map) {
        this.activity = activity;
        this.map = map;
    }
    
    @Override
    public final void run() {
        this.activity.app.getBackupDao().addAlbumTasks(this.map.values(), HistoryOperateType.TYPE_BACKUPVIDEO, AppConfig.uploadCounter);
        this.activity.app.resumeUploadTasks(this.map.values().size());
        this.activity.handler.sendEmptyMessage(300);
    }
}
