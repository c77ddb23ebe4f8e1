/*
 * Decrements the activity's taskCount, then sends empty message 1 to its handler, which processes
 * it on the handler's looper thread.
 */
package com.qihoo.yunpan;

final class BackupCountdownRunnable implements Runnable {
    final AutoBackupActivity activity;

    BackupCountdownRunnable(AutoBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.taskCount--;
        activity.handler.sendEmptyMessage(1);
    }
}
