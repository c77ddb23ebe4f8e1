/*
 * Shows image files in ImageViews as thumbnails, decoding them on a pool of two threads and
 * keeping the results in an LruCache keyed by file path and sized by ThumbnailRequest. loadImage
 * answers from the cache at once. Otherwise it shows a placeholder, decodes in the background,
 * caches the result and posts it to the main thread, where the view's tag checks that the view
 * still wants it. close shuts the pool down, and loading only starts again after attach creates a
 * new pool.
 */
package com.qihoo360.groupshare.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads image files into ImageViews off the main thread, scaled down to thumbnails, with a memory
 * cache. While paused it shows the default image and loads nothing.
 */
public class ThumbnailManager {
    /**
     * The target edge in pixels for decodeThumbnail; a large enough source decodes to at least
     * this on both sides.
     */
    private static final int THUMB_SIZE = 160;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Placeholder bitmaps by resource id; loadImage uses one of these before falling back to
     * setImageResource.
     */
    private final Map<Integer, Bitmap> defaultImages = new HashMap<Integer, Bitmap>();
    private ExecutorService executor = Executors.newFixedThreadPool(2);
    private LruCache<String, Bitmap> cache;
    private int defaultImageRes;
    private boolean paused;
    private boolean fadeIn = true;

    public ThumbnailManager(Context context) {
        this.context = context.getApplicationContext();
        // Builds the cache straight away with ThumbnailRequest's default 10% memory share, so
        // loadImage works before any other setup.
        init(null, new ThumbnailRequest(context, "thumbs"));
    }

    public void init(FragmentManager fm, ThumbnailRequest request) {
        // Calling init again replaces the cache with a new, empty one sized from the request.
        cache = new LruCache<String, Bitmap>(request.cacheSizeKb()) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Weighs entries in kilobytes to match cacheSizeKb, with a minimum of 1 so that a
                // tiny bitmap still counts against the limit.
                return Math.max(1, value.getByteCount() / 1024);
            }
        };
    }

    public void attach(Activity activity) {
        // A new pool is made only when there is none or close shut it down.
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newFixedThreadPool(2);
        }
    }

    public void setFadeIn(boolean fadeIn) {
        this.fadeIn = fadeIn;
    }

    public void addDefaultImage(int resId, Bitmap bitmap) {
        defaultImages.put(resId, bitmap);
        // The image added last also becomes the default placeholder.
        defaultImageRes = resId;
    }

    public void setDefaultImage(int resId) {
        defaultImageRes = resId;
    }

    public static Bitmap decodeResource(Resources res, int resId) {
        return BitmapFactory.decodeResource(res, resId);
    }

    public void setPauseWork(boolean pause) {
        paused = pause;
    }

    public void setPaused(boolean pause) {
        paused = pause;
    }

    public void flush() {
        // Evicts the least recently used bitmaps until the cache holds at most half its limit: a
        // 4096 KB limit leaves at most 2048 KB.
        cache.trimToSize(cache.maxSize() / 2);
    }

    public void clearCache() {
        cache.evictAll();
    }

    public void close() {
        if (executor != null) {
            // shutdownNow interrupts running decodes and drops queued ones; after that loadImage
            // queues nothing until attach.
            executor.shutdownNow();
        }
    }

    public void release() {
        clearCache();
        defaultImages.clear();
    }

    /** Shows the file's thumbnail in the view, or the default image until (or unless) it loads. */
    public void loadImage(final String path, final ImageView view) {
        loadImage(path, view, defaultImageRes);
    }

    public void loadImage(final String path, final ImageView view, int placeholderRes) {
        Bitmap cached = path == null ? null : cache.get(path);
        // The tag is set before any early return, so a view reused for another path turns away a
        // late result meant for the old one.
        view.setTag(path);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        Bitmap placeholder = defaultImages.get(placeholderRes);
        if (placeholder != null) {
            view.setImageBitmap(placeholder);
        } else if (placeholderRes != 0) {
            view.setImageResource(placeholderRes);
        }
        // While paused only the placeholder is shown; turning pause off does not reload, so a new
        // loadImage call is needed.
        if (path == null || paused || executor == null || executor.isShutdown()) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread; LruCache methods are synchronized, so this put may run
                // while the main thread reads the cache.
                final Bitmap bitmap = decodeThumbnail(path, THUMB_SIZE);
                if (bitmap == null) {
                    return;
                }
                cache.put(path, bitmap);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only a view still tagged with this path gets the bitmap; a row rebound
                        // to another file in the meantime keeps its newer image.
                        if (path.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                            if (fadeIn) {
                                view.setAlpha(0f);
                                view.animate().alpha(1f).setDuration(200).start();
                            }
                        }
                    }
                });
            }
        });
    }

    /** Decodes the file at roughly size x size pixels or more; null when it is no image. */
    public static Bitmap decodeThumbnail(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The bounds-only decode fills outWidth and outHeight without allocating pixels; for a
        // file that is no image they stay non-positive, so it is rejected.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles the sample while both halved sides stay at least size: a 1280x960 photo with
        // size 160 gets sample 4 and decodes to 320x240, because 960/8 = 120 would be too small.
        while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
