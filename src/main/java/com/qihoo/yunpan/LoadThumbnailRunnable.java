/*
 * Builds a thumbnail bitmap for one upload task's local file, first through
 * getImageThumbnailByPath and, when that gives null, through getVideoThumbnailByPath, then hands
 * it to the activity's handler as message 2 after 200 ms.
 */
package com.qihoo.yunpan;

import android.graphics.Bitmap;
import android.os.Message;

import com.qihoo.yunpan.db.dao.MediaBackupDao;
import com.qihoo.yunpan.db.dao.model.UploadTaskInfo;

final class LoadThumbnailRunnable implements Runnable {
    private final UploadTaskInfo info;
    final AutoBackupActivity activity;

    LoadThumbnailRunnable(AutoBackupActivity autoBackupActivity, UploadTaskInfo uploadTaskInfo) {
        this.activity = autoBackupActivity;
        this.info = uploadTaskInfo;
    }

    @Override
    public final void run() {
        this.activity.app.getUploadDao();
        Bitmap createPhotoThumbnail = MediaBackupDao.getImageThumbnailByPath(this.info.localFileName, 1);
        if (createPhotoThumbnail == null) {
            this.activity.app.getUploadDao();
            createPhotoThumbnail = MediaBackupDao.getVideoThumbnailByPath(this.info.localFileName, 1);
        }
        // When neither lookup yields a bitmap nothing is posted, so the handler never hears about
        // this task.
        if (createPhotoThumbnail != null) {
            Message message = new Message();
            message.what = 2;
            message.obj = createPhotoThumbnail;
            this.activity.handler.sendMessageDelayed(message, 200);
        }
    }
}
