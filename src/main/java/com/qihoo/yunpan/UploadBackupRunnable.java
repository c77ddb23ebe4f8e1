/*
 * Queues every album in the map as a backup-upload task and resumes the upload tasks with that
 * count. It then posts message 300 so the grid screen's handler can close the screen.
 */
package com.qihoo.yunpan;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.dao.model.HistoryOperateInfo;

import java.util.LinkedHashMap;

final class UploadBackupRunnable
    implements Runnable
{

    public void run()
    {
        java.util.Collection collection = map.values();
        activity.app.getBackupDao().addAlbumTasks(collection, HistoryOperateInfo.HistoryOperateType.TYPE_BACKUPUPLOAD, AppConfig.uploadCounter);
        // The number passed to resumeUploadTasks is the number of queued albums, so an empty map
        // passes 0.
        int i = map.values().size();
        activity.app.resumeUploadTasks(i);
        activity.handler.sendEmptyMessage(300);
    }

    private final LinkedHashMap map;
    final UploadPhotoGridActivity activity;

    UploadBackupRunnable(UploadPhotoGridActivity uploadphotogridactivity, LinkedHashMap linkedhashmap)
    {
        super();
        activity = uploadphotogridactivity;
        map = linkedhashmap;
    }
}
