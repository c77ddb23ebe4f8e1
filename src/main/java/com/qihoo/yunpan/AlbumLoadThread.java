/*
 * Background thread that loads the owning grid activity's three album lists for its bucket from
 * the media backup DAO: all flagged images, albums not yet uploaded, and albums already backed up.
 * Once all three fields are set, it posts message 603 to the activity's handler so the lists can
 * be shown on the UI thread.
 */
package com.qihoo.yunpan;

import com.qihoo.yunpan.db.dao.MediaBackupDao;

final class AlbumLoadThread extends Thread
{

    public void run()
    {
        UploadPhotoGridActivity uploadphotogridactivity = activity;
        MediaBackupDao mediabackupdao = activity.photoAlbumDao;
        String as[] = {
            activity.bucketId
        };
        uploadphotogridactivity.allAlbums = mediabackupdao.getStoreFlaggedImages(as);
        UploadPhotoGridActivity uploadphotogridactivity1 = activity;
        MediaBackupDao mediabackupdao1 = activity.photoAlbumDao;
        String as1[] = {
            activity.bucketId
        };
        uploadphotogridactivity1.notUploadedAlbums = mediabackupdao1.getImageAlbumsByBuckets(as1);
        UploadPhotoGridActivity uploadphotogridactivity2 = activity;
        uploadphotogridactivity2.uploadedAlbums = activity.photoAlbumDao.getBackedUpAlbums(activity.bucketId);
        // This message is posted last, so all three list fields are already assigned when message
        // 603 is handled.
        activity.handler.sendEmptyMessage(603);
    }

    final UploadPhotoGridActivity activity;

    AlbumLoadThread(UploadPhotoGridActivity uploadphotogridactivity)
    {
        super();
        activity = uploadphotogridactivity;
    }
}
