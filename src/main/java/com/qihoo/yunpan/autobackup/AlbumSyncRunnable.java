/*
 * Runs in the background, posted by AutoBackupLogic.scheduleAlbumSync, to drop queued work for the
 * video albums of the pending buckets. It collects the albums' remote paths, deletes the matching
 * history tasks, filters the app's upload paths, then sends message 1 to the activity's handler.
 */
package com.qihoo.yunpan.autobackup;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.dao.MediaBackupDao;
import com.qihoo.yunpan.db.dao.model.PhotoAlbum;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class AlbumSyncRunnable implements Runnable {
    final AutoBackupLogic logic;

    AlbumSyncRunnable(AutoBackupLogic l) {
        logic = l;
    }

    public final void run() {
        Collection<String> buckets = AppConfig.pendingValues.keySet();
        logic.app.getUploadDao();
        List<PhotoAlbum> albums = MediaBackupDao.getVideoAlbumsByBuckets(buckets.toArray(new String[buckets.size()]));
        logic.app.getUploadDao();
        MediaBackupDao.fillRemotePaths(albums);
        ArrayList<String> remotePaths = new ArrayList<String>();
        // Remote paths are filled in just above, so the list has one entry per album, in lookup
        // order.
        for (PhotoAlbum album : albums) {
            remotePaths.add(album._data_remote);
        }
        logic.app.getHistoryDao().deleteTasks(remotePaths);
        logic.app.filterUploadPaths(remotePaths);
        if (logic.activity != null)
            logic.activity.handler.sendEmptyMessage(1);
    }
}
