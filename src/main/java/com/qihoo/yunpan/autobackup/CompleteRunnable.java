/*
 * UI-thread task posted when no upload tasks remain; it shows the finished state on a bound
 * activity.
 */
package com.qihoo.yunpan.autobackup;

final class CompleteRunnable implements Runnable {
    final AutoBackupLogic logic;

    CompleteRunnable(AutoBackupLogic l) {
        logic = l;
    }

    public final void run() {
        if (logic.activity != null)
            logic.activity.showFinishedState();
    }
}
