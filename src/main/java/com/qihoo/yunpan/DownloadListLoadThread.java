/*
 * Queries the downloaded files on a separate thread and stores them in the activity's fileList. It
 * then posts message 114 to the activity's handler with a 300 ms delay, and the handler updates
 * the views.
 */
package com.qihoo.yunpan;

import com.qihoo.yunpan.db.dao.model.YunFile;

import java.util.ArrayList;

final class DownloadListLoadThread extends Thread
{
    final DownloadListActivity activity;

    DownloadListLoadThread(final DownloadListActivity activity) {
        super();
        this.activity = activity;
    }

    public final void run() {
        final ArrayList<YunFile> files = activity.fileDao.queryDownloaded();
        activity.fileList = files;
        activity.handler.sendEmptyMessageDelayed(114, 300L);
    }
}
