/*
 * Stores the list in the backup DAO as common upload tasks tagged with AppConfig.uploadCounter. It
 * then resumes as many uploads as the list holds and sends message 300 to SelectCloudDirActivity's
 * handler after both steps.
 */
package com.qihoo.yunpan;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.dao.model.HistoryOperateInfo.HistoryOperateType;

import java.util.ArrayList;

final class CommonUploadTask implements Runnable
{
    final SelectCloudDirActivity activity;
    private final ArrayList list;
    
    CommonUploadTask(final SelectCloudDirActivity activity, final ArrayList list) {
        this.activity = activity;
        this.list = list;
    }
    
    @Override
    public final void run() {
        this.activity.app.getBackupDao().addAlbumTasks(this.list, HistoryOperateType.TYPE_COMMONUPLOAD, AppConfig.uploadCounter);
        this.activity.app.resumeUploadTasks(this.list.size());
        this.activity.handler.sendEmptyMessage(300);
    }
}
