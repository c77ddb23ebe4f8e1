/*
 * Confirm button of the download list's clear prompt. It closes clearDialog and starts a
 * FileDeleteTask, passing refresh as the task's deleteAll flag.
 */
package com.qihoo.yunpan;

import android.view.View;

final class DeleteAllClickListener implements View.OnClickListener
{
    final DownloadListActivity activity;
    private final boolean refresh;
    
    DeleteAllClickListener(final DownloadListActivity activity, final boolean refresh) {
        super();
        this.activity = activity;
        // true makes FileDeleteTask remove every record in fileList plus the download directory.
        // false removes only the records in selectedFiles.
        this.refresh = refresh;
    }
    
    public final void onClick(final View view) {
        if (this.activity.clearDialog != null) {
            this.activity.clearDialog.dismiss();
        }
        new FileDeleteTask(this.activity, refresh).execute();
    }
}
