/*
 * Queues the given files as common-upload tasks through the backup DAO, along with
 * AppConfig.uploadCounter, then sets the app's upload count to the number of files passed in.
 */
package com.qihoo.yunpan;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.dao.model.HistoryOperateInfo;

import java.util.ArrayList;

final class UploadSelectedRunnable implements Runnable {

    final DownloadManagerActivity activity;

    private final ArrayList files;

    UploadSelectedRunnable(DownloadManagerActivity activity, ArrayList files) {
        this.activity = activity;
        this.files = files;
    }

    @Override
    public final void run() {
        this.activity.app.getBackupDao().addAlbumTasks(this.files,
                HistoryOperateInfo.HistoryOperateType.TYPE_COMMONUPLOAD, AppConfig.uploadCounter);
        this.activity.app.setUploadCount(this.files.size());
    }
}
