/*
 * Keeps decoded bitmaps in a size-limited LRU memory cache. Keys are normalized on both put and
 * get, so requests that differ only in rtick= and sign= parameters share one entry.
 */
package com.qihoo.yunpan.ui;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;

public class ImageMemoryCache extends LRULimitedMemoryCache {
    public ImageMemoryCache(int max) {
        super(max);
    }

    @Override
    public Bitmap get(String key){
        return getBitmap(key);
    }
    
    @Override
    public boolean put(String key, Bitmap bitmap){
        boolean result = false;
        try 
        {
            // An IndexOutOfBoundsException during storing is reported as false rather than
            // propagated.
            result = super.put(normalizeKey(key), bitmap);
        } catch (IndexOutOfBoundsException e) {}

        return result;
    }

    public Bitmap getBitmap(String key) {
        return super.get(normalizeKey(key));
    }

    // Removes the "rtick=" and "sign=" parameters from the key
    private static String normalizeKey(String uri) {  
        StringBuilder sb = new StringBuilder(uri);
        int rtickIndex = sb.indexOf("rtick=");
        if (rtickIndex != -1)
        {
            // Only a parameter followed by & is removed, and only its first occurrence:
            // "a?rtick=5&sign=x&id=7" becomes "a?id=7", while a trailing one stays.
            int nextCookie = sb.indexOf("&", rtickIndex);
            if (nextCookie != -1)
            {
                sb.delete(rtickIndex, nextCookie + 1);
            }
        }
        
        int signIndex = sb.indexOf("sign=");
        if (signIndex != -1)
        {
            int nextCookie = sb.indexOf("&", signIndex);
            if (nextCookie != -1)
            {
                sb.delete(signIndex, nextCookie + 1);
            }
        }

        return sb.toString();
    }
}
