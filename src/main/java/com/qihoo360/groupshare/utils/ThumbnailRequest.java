package com.qihoo360.groupshare.utils;

import android.content.Context;
import android.graphics.Bitmap;

/** How a thumbnail cache is set up: its name, its share of the app's memory, the format kept on disk. */
public class ThumbnailRequest {
    public final Context context;
    public final String cacheName;
    public float memCachePercent = 0.1f;
    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    public ThumbnailRequest(Context context, String cacheName) {
        this.context = context;
        this.cacheName = cacheName;
    }

    public void setCacheSizePercent(float percent) {
        memCachePercent = percent;
    }

    public void setMemCachePercent(float percent) {
        memCachePercent = percent;
    }

    /** The cache size in kilobytes this share of the app's memory gives. */
    public int cacheSizeKb() {
        return Math.max(256, (int) (Runtime.getRuntime().maxMemory() / 1024 * memCachePercent));
    }
}
