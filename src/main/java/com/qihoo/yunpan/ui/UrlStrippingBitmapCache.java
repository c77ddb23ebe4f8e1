/*
 * Wraps an LRU bitmap memory cache so that put and get both store and look up under a key with the
 * "rtick=" and "sign=" parameters removed. Two URLs that differ only in those parameters therefore
 * share one cached bitmap.
 */
package com.qihoo.yunpan.ui;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;

/**
 * 缩略图地址优化
 */
public class UrlStrippingBitmapCache extends LRULimitedMemoryCache {

    public UrlStrippingBitmapCache(int maxSize) {
        super(maxSize);
    }

    @Override
    public Bitmap get(String key) {
        return getBitmap(key);
    }

    @Override
    public boolean put(String key, Bitmap value) {
        boolean ret = false;
        try {
            // If the parent put throws IndexOutOfBoundsException, the result stays false.
            ret = super.put(stripVolatileParams(key), value);
        } catch (IndexOutOfBoundsException e) {
        }
        return ret;
    }
    
    public Bitmap getBitmap(String key) {
        return super.get(stripVolatileParams(key));
    }
    
    /**
     * Each parameter is removed only when an '&' follows it. For example, "a?rtick=5&sign=x&id=1"
     * becomes "a?id=1", but a trailing "sign=x" with no '&' after it is kept.
     */
    private static String stripVolatileParams(String url) {
        StringBuilder url_ = new StringBuilder(url);
        int i = url_.indexOf("rtick=");
        if (i != -1) {
            int n = url_.indexOf("&", i);
            if (n != -1)
                url_.delete(i, n + 1);
        }
        i = url_.indexOf("sign=");
        if (i != -1) {
            int n = url_.indexOf("&", i);
            if (n != -1)
                url_.delete(i, n + 1);
        }
        return url_.toString();
    }
}
