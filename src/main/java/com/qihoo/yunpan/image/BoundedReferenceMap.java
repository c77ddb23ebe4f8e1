/*
 * A HashMap whose every operation synchronizes on the map itself, used as AsyncImageLoader's
 * shared cache. When put finds more than 54 entries it clears the whole cache before inserting, so
 * the map peaks at 55 entries.
 */
package com.qihoo.yunpan.image;

import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;
import java.util.HashMap;

final class BoundedReferenceMap extends HashMap {
    
    private static final long serialVersionUID = -57738079457331894L;

    @SuppressWarnings("unchecked")
    private WeakReference<Drawable> putWithEviction(String s,
            WeakReference<Drawable> weakreference) {
        if (size() > 54) {
            AsyncImageLoader.cache.clear();
        }
        return (WeakReference<Drawable>) super.put(s, weakreference);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final synchronized Object put(Object obj, Object obj1) {
        String s = (String) obj;
        WeakReference<Drawable> weakreference = (WeakReference<Drawable>) obj1;
        // clear the whole shared cache once it grows past 54 entries
        if (size() > 54) {
            AsyncImageLoader.cache.clear();
        }
        return (WeakReference<Drawable>) super.put(s, weakreference);
    }

    @Override
    public final synchronized Object get(Object obj) {
        return super.get(obj);
    }

    @Override
    public final synchronized boolean containsKey(Object obj) {
        return super.containsKey(obj);
    }

    @Override
    public final synchronized Object remove(Object obj) {
        return super.remove(obj);
    }

    @Override
    public final synchronized void clear() {
        super.clear();
    }

    final AsyncImageLoader loader;

    BoundedReferenceMap(AsyncImageLoader asyncimageloader) {
        loader = asyncimageloader;
    }
}
