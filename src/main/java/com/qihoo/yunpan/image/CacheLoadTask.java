/*
 * Background job queued by loadDrawableAtPosition. It waits while the loader is paused, then tries
 * the disk cache by URL. If the position is still wanted, it falls back to loadDrawable with a
 * remote fetch, caches any result and posts a PositionedResult with what 1.
 */
package com.qihoo.yunpan.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

final class CacheLoadTask implements Runnable {
    
    final AsyncImageLoader loader;

    private final String url;

    private final int position;

    private final boolean fetchRemote;

    private final PositionedDrawableListener callback;
    
    CacheLoadTask(AsyncImageLoader asyncimageloader, String url2, int position2, PositionedDrawableListener callback2) {
        loader = asyncimageloader;
        url = url2;
        position = position2;
        fetchRemote = true;
        callback = callback2;
    }

    @Override
    public final void run() {
        Drawable drawable = null;
        // The task waits only once. After waking, running is checked again below, and if it is
        // still false the task ends without posting anything.
        if (!loader.running) {
            synchronized (loader.lock) {
                try {
                    loader.lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        if (loader.running) {
            Bitmap bitmap = ImageDiskCache.getBitmap(url);
            if (bitmap != null) {
                long before = System.currentTimeMillis();
                drawable = new BitmapDrawable(bitmap);
                long loadedtime = System.currentTimeMillis() - before;
            }
        }
        // && binds tighter than ||, so this means running and (loadAll or position in the visible
        // range). With range 10..20 and loadAll false, position 25 is dropped and its listener is
        // never called.
        if (loader.running && loader.loadAll
                || (loader.running && position <= loader.lastVisible 
                        && position >= loader.firstVisible)) {

            // A drawable found on disk skips the network path; with loadImages false, a disk miss
            // stays null.
            if (drawable == null && loader.loadImages) {
                drawable = AsyncImageLoader.loadDrawable(url, fetchRemote);
            }
            if (drawable != null) {
                AsyncImageLoader.cache.put(url, new WeakReference<Drawable>(drawable));
            }
            // Posted even when drawable is null, so the listener also hears about failed loads.
            PositionedResult result = new PositionedResult(drawable, position, url,
                    callback);
            // 1: positioned result message
            loader.handler.obtainMessage(1, result).sendToTarget();
        }
    }
}
