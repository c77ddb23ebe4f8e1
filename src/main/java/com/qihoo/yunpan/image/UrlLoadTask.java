/*
 * Background job queued by loadDrawableByUrl. After the pause wait and visibility check, it tries
 * sources in order and the first non-null bitmap wins: a video thumbnail by path, an image
 * thumbnail by path, a local thumbnail for image files under the app's data or download
 * directories, then loadDrawable for http URLs. On success it caches under the exact url and posts
 * an UrlImageResult with what 3; if every source fails nothing is posted.
 */
package com.qihoo.yunpan.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.dao.MediaBackupDao;
import com.qihoo.yunpan.util.BitmapLoader;
import com.qihoo.yunpan.util.FileUtils;

import java.lang.ref.WeakReference;

final class UrlLoadTask implements Runnable {

    final AsyncImageLoader loader;

    private final int position;

    private final String url;

    private final UrlDrawableListener callback;

    UrlLoadTask(AsyncImageLoader asyncimageloader, int position2, String url2, UrlDrawableListener callback2) {
        loader = asyncimageloader;
        position = position2;
        url = url2;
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
        // Same gate as the other tasks: running and (loadAll or position within the inclusive
        // visible range).
        if (loader.running && loader.loadAll
                || (loader.running && position <= loader.lastVisible
                        && position >= loader.firstVisible)) {
            Bitmap bitmap = MediaBackupDao.getVideoThumbnailByPath(url, 3);
            if (bitmap == null) {
                bitmap = MediaBackupDao.getImageThumbnailByPath(url, 3);
            } 

            boolean inApp = false;
            // indexOf(...) == 0 is a prefix test, so only paths that start with one of the two app
            // directories qualify, whatever their extension.
            if (url.indexOf(AppConfig.DATA_DIR) == 0) {
                inApp = true;
            } else if (url.indexOf(AppConfig.DOWNLOAD_ROOT_DIR) == 0) {
                inApp = true;
            }
            String ext = FileUtils.getFileExtension(url);
            // The image check goes by file extension alone; the file's content is not examined.
            boolean isImage = FileUtils.matchesExtension(FileUtils.imageTypes, ext);
            if (bitmap == null
                    && inApp
                    && isImage) {
                bitmap = BitmapLoader.loadThumbnail(url, 3);
            }
            if (bitmap == null
                    && url.startsWith("http://")) {
                try {
                    // When the fetch fails loadDrawable returns null, and the resulting
                    // NullPointerException is caught, which leaves bitmap null.
                    bitmap = ((BitmapDrawable)AsyncImageLoader.loadDrawable(url, true)).getBitmap();
                } catch(Exception e) {
                }
            }
            if (bitmap != null) {
                Drawable drawable = new BitmapDrawable(bitmap);
                // The key is url exactly as passed, which matches the lookup in loadDrawableByUrl.
                AsyncImageLoader.cache.put(url, new WeakReference<Drawable>(drawable));
                UrlImageResult result 
                    = new UrlImageResult(drawable,url,callback);
                // 3: url result message
                loader.handler.obtainMessage(3, result).sendToTarget();
            }
        }
    }
}
