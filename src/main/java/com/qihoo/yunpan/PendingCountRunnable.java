/*
 * Lowers the activity's taskCount by one, then posts message 1 so the handler runs after the count
 * has changed.
 */
package com.qihoo.yunpan;

final class PendingCountRunnable implements Runnable {
    final AutoBackupActivity activity;

    PendingCountRunnable(AutoBackupActivity autoBackupActivity) {
        this.activity = autoBackupActivity;
    }

    @Override
    public final void run() {
        this.activity.taskCount = this.activity.taskCount - 1;
        this.activity.handler.sendEmptyMessage(1);
    }
}
