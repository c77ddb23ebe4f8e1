/*
 * UI-thread task that gives the bound activity the size of the pending task list and switches it
 * to the start state. With no activity bound, it does nothing.
 */
package com.qihoo.yunpan.autobackup;

import com.qihoo.yunpan.db.dao.model.UploadTaskInfo;

import java.util.List;

final class ProgressUpdateRunnable implements Runnable {
    private final List<UploadTaskInfo> tasks;
    final AutoBackupLogic logic;

    ProgressUpdateRunnable(AutoBackupLogic l, List<UploadTaskInfo> t) {
        logic = l;
        tasks = t;
    }

    public final void run() {
        if (logic.activity != null) {
            logic.activity.setTaskCount(tasks.size());
            logic.activity.showStartState();
        }
    }
}
