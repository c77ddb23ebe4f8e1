/*
 * Stores the picked files as common upload tasks, resumes uploading for that many files, and then
 * signals the activity's handler.
 */
package com.qihoo.yunpan;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.dao.model.HistoryOperateInfo;

import java.util.ArrayList;

final class UploadFileSaveRunnable implements Runnable {
    final UploadFileActivity activity;
    private final ArrayList files;

    UploadFileSaveRunnable(UploadFileActivity uploadFileActivity, ArrayList arrayList) {
        this.activity = uploadFileActivity;
        this.files = arrayList;
    }

    @Override
    public final void run() {
        this.activity.app.getBackupDao().addAlbumTasks(this.files, HistoryOperateInfo.HistoryOperateType.TYPE_COMMONUPLOAD, AppConfig.uploadCounter);
        this.activity.app.resumeUploadTasks(this.files.size());
        // Code 300 is sent only after both the store and the resume have returned;
        // UploadFileHandler uses it to finish the screen and clear the selection.
        this.activity.handler.sendEmptyMessage(300);
    }
}
