package com.qihoo.yunpan;

import android.os.AsyncTask;

final class BackupTask extends AsyncTask<Object, Object, Object> {
    final AutoBackupActivity activity;

    BackupTask(AutoBackupActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs off the UI thread; the queue refresh comes before the backup-state refresh.
     */
    @Override
    protected final Object doInBackground(Object... params) {
        activity.app.getUploadQueue().refresh();
        activity.app.refreshBackupState();

        return null;
    }
}
