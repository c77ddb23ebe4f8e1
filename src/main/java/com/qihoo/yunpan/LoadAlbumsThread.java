/*
 * Reads the three video lists off the UI thread, stores them on the activity, and only after all
 * three are set posts message 603 so the activity's handler can show them.
 */
package com.qihoo.yunpan;

import com.qihoo.yunpan.db.dao.MediaBackupDao;

final class LoadAlbumsThread extends Thread {
    final UploadVideoActivity activity;

    LoadAlbumsThread(UploadVideoActivity uploadVideoActivity) {
        this.activity = uploadVideoActivity;
    }

    @Override
    public final void run() {
        this.activity.allAlbums = MediaBackupDao.getStoreFlaggedVideos();
        this.activity.noBackupAlbums = MediaBackupDao.getPendingVideos();
        this.activity.alreadyAlbums = MediaBackupDao.getStoredVideos();
        this.activity.handler.sendEmptyMessage(603);
    }
}
