/*
 * Asks the app logic to schedule a backup, then posts message 1 to the auto-backup activity's
 * handler to report that it is done.
 */
package com.qihoo.yunpan;

final class AutoBackupScheduleRunnable implements Runnable
{

    public final void run()
    {
        activity.app.logic.scheduleBackup();
        activity.handler.sendEmptyMessage(1);
    }

    final AutoBackupActivity activity;

    AutoBackupScheduleRunnable(AutoBackupActivity autobackupactivity)
    {
        super();
        activity = autobackupactivity;
    }
}
