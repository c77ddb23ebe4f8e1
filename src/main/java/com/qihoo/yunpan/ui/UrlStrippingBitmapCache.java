package com.qihoo.yunpan.ui;

import android.graphics.Bitmap;

/**
 * 缩略图地址优化
 */
public class UrlStrippingBitmapCache extends com.a.a.a.b.a.a {

    public UrlStrippingBitmapCache(int maxSize) {
        super(maxSize);
    }

    @Override
    public Object a(Object key) {
        String k = (String)key;
        
        return getBitmap(k);
    }

    /**
     * Stores under the stripped key; an IndexOutOfBoundsException from the superclass yields
     * false.
     */
    @Override
    public boolean a(String key, Bitmap value) {
        boolean ret = false;
        try {
            ret = super.a(stripVolatileParams(key), value);
        } catch (IndexOutOfBoundsException e) {
        }
        return ret;
    }
    
    public Bitmap getBitmap(String key) {
        return (Bitmap) super.a((Object) stripVolatileParams(key));
    }
    
    /**
     * Removes the first rtick= and sign= parameters, each only when an & follows, so re-signed
     * URLs share a key: "a?rtick=5&sign=x&id=1" becomes "a?id=1".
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
