/*
 * UI-thread task that swaps the progress notification for the finished one through
 * showNotification(0).
 */
package com.qihoo.yunpan.autobackup;

final class ClearNotificationRunnable implements Runnable {
    final AutoBackupLogic logic;

    ClearNotificationRunnable(AutoBackupLogic l) {
        logic = l;
    }

    public final void run() {
        logic.showNotification(0);
    }
}
