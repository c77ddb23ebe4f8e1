/*
 * Background task posted by scheduleReset; it calls getPendingPaths on the app.
 */
package com.qihoo.yunpan.autobackup;

final class StopRunnable implements Runnable {
    final AutoBackupLogic logic;

    StopRunnable(AutoBackupLogic l) {
        logic = l;
    }

    public final void run() {
        logic.app.getPendingPaths();
    }
}
