// Stand-in for the obfuscated Universal Image Loader (com.a.a.*), written from its callers; hands on to com.nostra13.universalimageloader 1.9.5.
// Size-limited memory cache (least recently used goes first): a(key) get, a(key, bitmap) put. The served
// MemoryCache calls route through these names so subclasses can change the keys.
package com.a.a.a.b.a;

import android.graphics.Bitmap;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class a implements MemoryCache {
    private final int maxSize;
    private int size;
    private final LinkedHashMap<String, Bitmap> map = new LinkedHashMap<String, Bitmap>(0, 0.75f, true);

    public a(int maxSize) {
        this.maxSize = maxSize;
    }

    public synchronized Object a(Object key) {
        return map.get(key);
    }

    public synchronized boolean a(String key, Bitmap bitmap) {
        int bytes = bitmap.getRowBytes() * bitmap.getHeight();
        if (bytes > maxSize) return false;
        Bitmap old = map.put(key, bitmap);
        size += bytes - (old == null ? 0 : old.getRowBytes() * old.getHeight());
        Iterator<Map.Entry<String, Bitmap>> it = map.entrySet().iterator();
        while (size > maxSize && it.hasNext()) {
            Bitmap eldest = it.next().getValue();
            size -= eldest.getRowBytes() * eldest.getHeight();
            it.remove();
        }
        return true;
    }

    public boolean put(String key, Bitmap value) {
        return a(key, value);
    }

    public Bitmap get(String key) {
        return (Bitmap) a((Object) key);
    }

    public synchronized Bitmap remove(String key) {
        Bitmap old = map.remove(key);
        if (old != null) size -= old.getRowBytes() * old.getHeight();
        return old;
    }

    public synchronized Collection<String> keys() {
        return new ArrayList<String>(map.keySet());
    }

    public synchronized void clear() {
        map.clear();
        size = 0;
    }
}
