package com.qihoo.yunpan;

final class AutoBackupRunnable2 implements Runnable
{

    /**
     * Refreshes the backup state, then posts 1 so the handler updates the screen afterwards.
     */
    public final void run()
    {
        activity.app.logic.scheduleBackup();
        activity.handler.sendEmptyMessage(1);
    }

    final AutoBackupActivity activity;

    AutoBackupRunnable2(AutoBackupActivity autobackupactivity)
    {
        super();
        activity = autobackupactivity;
    }
}
