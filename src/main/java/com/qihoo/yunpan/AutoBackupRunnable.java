/*
 * Runnable that hands the auto-backup setting, as read at run time, to the timer task's activity.
 */
package com.qihoo.yunpan;

final class AutoBackupRunnable implements Runnable {
  final AutoBackupTimerTask host;

  AutoBackupRunnable(AutoBackupTimerTask timerTask) {
    host = timerTask;
  }

  @Override
  public final void run() {
    host.activity.onAutoBackupSwitched(AutoBackupActivity.isAutoBackupEnabled());
  }
}
