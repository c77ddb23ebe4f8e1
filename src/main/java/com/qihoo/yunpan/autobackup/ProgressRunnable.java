/*
 * UI-thread task that shows the progress notification with the task count; runBackup posts it for
 * queues of 50 or more tasks.
 */
package com.qihoo.yunpan.autobackup;

import com.qihoo.yunpan.db.dao.model.UploadTaskInfo;

import java.util.List;

final class ProgressRunnable implements Runnable {
    private final List<UploadTaskInfo> tasks;

    final AutoBackupLogic logic;

    ProgressRunnable(AutoBackupLogic l, List<UploadTaskInfo> t) {
        logic = l;
        tasks = t;
    }

    public final void run() {
        logic.showNotification(tasks.size());
    }
}
