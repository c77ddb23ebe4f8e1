/*
 * On each Timer tick, asks the app logic to schedule backup, then posts message 1 to the
 * activity's handler one second later.
 */
package com.qihoo.yunpan;

import java.util.TimerTask;

final class AutoBackupRefreshTimerTask extends TimerTask {
    final AutoBackupActivity activity;

    AutoBackupRefreshTimerTask(AutoBackupActivity autoBackupActivity) {
        this.activity = autoBackupActivity;
    }

    @Override
    public final void run() {
        this.activity.app.logic.scheduleBackup();
        this.activity.handler.sendEmptyMessageDelayed(1, 1000);
    }
}
