/*
 * Background task that runs AutoBackupLogic.runBackup; scheduleBackup posts it.
 */
package com.qihoo.yunpan.autobackup;

final class BackupRunnable implements Runnable {
    final AutoBackupLogic logic;

    BackupRunnable(AutoBackupLogic l) {
        logic = l;
    }

    public final void run() {
        logic.runBackup();
    }
}
