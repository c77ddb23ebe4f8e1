package com.qihoo.yunpan.musicplayer.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.WeakHashMap;

/**
 * Covers of online songs, fetched once and kept in memory under their cache key.
 */
public class CoverLoader {

    private final HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();

    /** The key most recently requested for each view; touched on the UI thread only. */
    private final WeakHashMap<ImageView, String> requested = new WeakHashMap<ImageView, String>();

    /**
     * Returns the cached cover at once; otherwise fetches it in the background and shows it in
     * view when it arrives, returning null.
     */
    public Bitmap load(final String url, final String key, final ImageView view) {
        requested.put(view, key);
        synchronized (cache) {
            Bitmap cached = cache.get(key);
            if (cached != null) {
                view.setImageBitmap(cached);
                return cached;
            }
        }
        view.setImageBitmap(null);
        if (url == null || url.length() == 0) {
            return null;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(url);
                if (bitmap != null) {
                    synchronized (cache) {
                        cache.put(key, bitmap);
                    }
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            String current = requested.get(view);
                            if (key == null ? current == null : key.equals(current)) {
                                view.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            }
        }).start();
        return null;
    }

    private static Bitmap fetch(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                InputStream in = connection.getInputStream();
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
