package com.qihoo.yunpan.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

/**
 * Decodes local image files at a size chosen by kind: 0 a preview (longest side up to 1024 px),
 * 1 up to 512, 2 up to 256, 3 a list thumbnail (up to 128). loadThumbnail keeps what it decoded in a
 * small memory cache, so a later call for the same file and kind is served from memory.
 */
public final class BitmapLoader {
    private static final int[] MAX_SIDE = {1024, 512, 256, 128};
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(64);

    private BitmapLoader() {
    }

    /** The image sampled down for kind, or null when the path is not a readable image. */
    public static Bitmap load(String path, int kind) {
        if (path == null || !new java.io.File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int maxSide = MAX_SIDE[Math.max(0, Math.min(kind, MAX_SIDE.length - 1))];
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /** As load, through the memory cache. */
    public static Bitmap loadThumbnail(String path, int kind) {
        if (path == null) {
            return null;
        }
        String key = kind + ":" + path;
        Bitmap bitmap = cache.get(key);
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = load(path, kind);
            if (bitmap != null) {
                cache.put(key, bitmap);
            }
        }
        return bitmap;
    }

    /** The whole image, or null when it cannot be decoded. */
    public static Bitmap loadBitmap(String path) {
        try {
            return path == null ? null : BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
