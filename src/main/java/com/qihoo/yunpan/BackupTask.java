package com.qihoo.yunpan;

import android.os.AsyncTask;

final class BackupTask extends AsyncTask<Object, Object, Object> {
    final AutoBackupActivity activity;

    BackupTask(AutoBackupActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs off the UI thread: the running auto-backup uploads stop before the backup is scanned again.
     */
    @Override
    protected final Object doInBackground(Object... params) {
        activity.app.getRunningPaths();
        activity.app.logic.scheduleBackup();

        return null;
    }
}
