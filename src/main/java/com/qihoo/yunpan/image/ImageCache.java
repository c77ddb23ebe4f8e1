package com.qihoo.yunpan.image;

import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

/**
 * The drawables that AsyncImageLoader holds in memory, looked up by their URL.
 */
public final class ImageCache {

    private ImageCache() {
    }

    /** The drawable kept for url, or null when none is loaded or it has been collected. */
    public static Drawable get(String url) {
        if (url == null || AsyncImageLoader.cache == null) {
            return null;
        }
        WeakReference<Drawable> ref = AsyncImageLoader.cache.get(url);
        return ref == null ? null : ref.get();
    }
}
