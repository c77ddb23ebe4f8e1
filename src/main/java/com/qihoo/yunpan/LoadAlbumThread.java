/*
 * Background load of the current category's files from the file DAO, sorted by fmtime. The result
 * replaces the activity's fileItems, then message 155 is posted to the main handler with a Pair of
 * the notify flag and what.
 */
package com.qihoo.yunpan;

import android.os.Message;
import android.util.Pair;

import com.qihoo.yunpan.db.dao.FileSortField;
import com.qihoo.yunpan.db.dao.model.YunFile;

import java.util.ArrayList;

final class LoadAlbumThread extends Thread
{
    final GroupPhotoActivity activity;
    private final boolean notify;
    private final int what;
    
    LoadAlbumThread(final GroupPhotoActivity activity, final boolean notify, final int what) {
        this.activity = activity;
        this.notify = notify;
        this.what = what;
    }
    
    @Override
    public final void run() {
        // With no file DAO, nothing is loaded and no message is posted.
        if (this.activity.fileDao != null) {
            final ArrayList<YunFile> fileListDB = this.activity.fileDao.getFiles(this.activity.currentCategory, 0, FileSortField.fmtime);
            // fileItems is set before the message is sent, so the handler sees the new list.
            this.activity.fileItems = fileListDB;
            final Message message = this.activity.mainHandler.obtainMessage(155, new Pair(notify, what));
            message.sendToTarget();
        }
    }
}
