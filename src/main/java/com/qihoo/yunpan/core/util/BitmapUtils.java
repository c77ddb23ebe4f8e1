package com.qihoo.yunpan.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Pictures of the phone read small enough to show.
 */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    /** The picture at path, sampled down by powers of two to about width x height; null if it is none. */
    public static Bitmap decodeFile(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
