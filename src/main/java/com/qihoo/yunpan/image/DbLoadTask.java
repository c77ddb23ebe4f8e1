/*
 * Background job queued by loadDrawableById. After the same pause wait and visibility check, it
 * tries a video thumbnail by id, then an image thumbnail using the caller's sample size. On
 * success it caches the drawable and posts an IdImageResult with what 2; when both lookups fail
 * nothing is posted, so the listener is not called.
 */
package com.qihoo.yunpan.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.qihoo.yunpan.db.dao.MediaBackupDao;

import java.lang.ref.WeakReference;

final class DbLoadTask implements Runnable {

    final AsyncImageLoader loader;

    private final int position;

    private final int id;

    private final int sampleSize;

    private final IdDrawableListener callback;

    DbLoadTask(AsyncImageLoader asyncimageloader, int position2, int id2, int sampleSize2, IdDrawableListener callback2) {
        loader = asyncimageloader;
        position = position2;
        id = id2;
        sampleSize = sampleSize2;
        callback = callback2;
    }

    @Override
    public final void run() {
        if (!loader.running) {
            synchronized (loader.lock) {
                try {
                    loader.lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // This is running and (loadAll or position within firstVisible..lastVisible), as in
        // CacheLoadTask; a task that fails it ends silently.
        if (loader.running && loader.loadAll
                || (loader.running && position <= loader.lastVisible
                        && position >= loader.firstVisible)) {
            // The video lookup comes first with the fixed value 3, so the caller's sampleSize
            // applies only when no video thumbnail is found.
            Bitmap bitmap = MediaBackupDao.getVideoThumbnailById(
                    id, 3);
            if (bitmap == null) {
                bitmap = MediaBackupDao.getImageThumbnailById(id, sampleSize);
            }
            if (bitmap != null) {
                Drawable drawable = new BitmapDrawable(bitmap);
                // The key must match the String.valueOf(id) lookup in loadDrawableById, or later
                // calls never hit this entry.
                AsyncImageLoader.cache.put(String.valueOf(id), new WeakReference<Drawable>(
                        drawable));
                IdImageResult result 
                    = new IdImageResult(drawable, id, callback);
                // 2: id result message
                loader.handler.obtainMessage(2, result).sendToTarget();
            }
        }
    }
}
