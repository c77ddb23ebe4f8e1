/*
 * Resolves drawables for list items from a static map of weak references shared by every instance,
 * and queues a background task on the application executor on a miss. DbLoadTask, UrlLoadTask and
 * CacheLoadTask each handle one kind of lookup. The tasks read running, loadAll and the visible
 * range to decide whether to work at all, block on lock while paused, and post results through
 * handler so listeners run on the handler's thread. On a miss the load methods return null and the
 * drawable reaches the caller only through its listener.
 */
package com.qihoo.yunpan.image;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;

import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.db.dao.MediaBackupDao;
import com.qihoo.yunpan.http.model.BitmapInfo;
import com.qihoo.yunpan.log.LogUtils;
import com.qihoo.yunpan.util.ImageUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class AsyncImageLoader {

    private YunpanApp app;

    /**
     * Matches the literal what value 1 that CacheLoadTask posts and LoaderHandler handles; values
     * 2 and 3 pair with DbLoadTask and UrlLoadTask the same way.
     */
    private final int MSG_POSITIONED = 1;

    private final int MSG_ID = 2;

    private final int MSG_URL = 3;

    final Handler handler;

    private static final String LOG_TAG = "AsyncImageLoader";

    /**
     * Created by the first constructed loader and shared by all of them, so removeCached must not
     * run before a constructor has. Keys are URLs or paths as passed in, or String.valueOf(id);
     * weak values let the drawables be collected while the keys remain.
     */
    static HashMap<String, WeakReference<Drawable>> cache;
    /**
     * threads lock
     */
    Object lock = new Object();

    public int loadState = 0;

    /**
     * Set to false between pause and resume; a task that starts while it is false waits on lock.
     */
    boolean running = true;

    /**
     * When true, tasks load whatever the position; when false, only positions inside the visible
     * range are loaded.
     */
    boolean loadAll = true;

    /**
     * The visible range is inclusive at both ends, as tested by isInVisibleRange and by each task.
     */
    int firstVisible = 0;

    int lastVisible = 0;

    /**
     * Only CacheLoadTask reads this, and it gates only the fallback to loadDrawable after a
     * disk-cache miss.
     */
    boolean loadImages = true;

    /**
     * decodeSampled samples images down until neither side exceeds twice these bounds, that is 200
     * pixels.
     */
    private static int maxWidth = 100;

    private static int maxHeight = 100;

    private static final int MAX_CACHE_SIZE = 54;

    MediaBackupDao imageDao;

    /**
     * The Application passed in must be the app's own subclass, which supplies executeTask and
     * getUploadDao; any other class makes the cast throw ClassCastException.
     */
    public AsyncImageLoader(Application app2) {
        handler = new LoaderHandler(this);
        if (cache == null) {
            cache = new BoundedReferenceMap(this);
        }
        app = (YunpanApp) app2;
        imageDao = app.getUploadDao();
    }

    /**
     * With useCache set, a result that is not a preview is fetched once more, and the bitmap is
     * written to the disk cache under the URL. A failed fetch returns null. Without useCache, the
     * string is decoded as a local file path.
     */
    public static Drawable loadDrawable(String s, boolean useCache) {
        Drawable drawable = null;
        if (useCache) {
            BitmapInfo result = ImageUtil.fetchBitmapInfo(s);
            if (result != null && !result.preview) {
                result = ImageUtil.fetchBitmapInfo(s);
            }
            if (result != null && result.bt != null) {
                drawable = new BitmapDrawable(result.bt);
                ImageDiskCache.saveBitmap(s, result.bt);
            }
        } else {
            Bitmap bt = decodeSampled(s);
            drawable = new BitmapDrawable(bt);
        }
        return drawable;
    }

    /**
     * Drops only the in-memory entry; any copy in ImageDiskCache stays on disk.
     */
    public static void removeCached(String url) {
        if (cache.containsKey(url)) {
            cache.remove(url);
        }
    }

    /**
     * The first pass reads only the dimensions. The sample size then grows by a factor of 4 until
     * both sides are at most 200: a 1600x1200 image goes 1 to 4 (400 is still too wide) to 16, and
     * decodes at about 100x75.
     */
    private static Bitmap decodeSampled(String path) {
        int sampleSize = 1;
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        final int width = options.outWidth;
        final int height = options.outHeight;
        while ((width / sampleSize) > (maxWidth * 2 * 1) || (height / sampleSize) > (maxHeight * 2 * 1)) {
            sampleSize *= 4;
        }

        // Decode bitmap with inSampleSize set
        final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        decodeOptions.inSampleSize = sampleSize;
        Bitmap bitmap = null;
        try {
            // Returns null if the file cannot be decoded or memory runs out; the error is logged,
            // not rethrown.
            bitmap = BitmapFactory.decodeFile(path, decodeOptions);
        } catch (OutOfMemoryError err) {
            LogUtils.error(LOG_TAG, "OutOfMemoryError");
        } catch (Exception ex) {
        }
        return bitmap;

    }

    // 设置是否加载图片
    private void setLoadImages(boolean load) {
        loadImages = load;
    }

    /**
     * On a cache hit keyed by the decimal id (42 becomes "42") the drawable returns at once. On a
     * miss null is returned, and only a non-null listener queues a DbLoadTask that answers later.
     */
    public final Drawable loadDrawableById(int sampleSize, int position, int id,
            IdDrawableListener listener) {
        Drawable drawable = null;
        if (cache.containsKey(String.valueOf(id))) {
            WeakReference<Drawable> weakreference = cache.get(String.valueOf(id));
            if (weakreference != null && (drawable = weakreference.get()) != null) {
                return drawable;
            }
        }
        if (listener != null) {
            app.executeTask(new DbLoadTask(this, position, id, sampleSize, listener));
        }
        return drawable;
    }

    public final Drawable loadDrawableByUrl(int position, String url, UrlDrawableListener listener) {
        Drawable drawable = null;
        // A null or empty url returns null without queueing anything.
        if (!TextUtils.isEmpty(url)) {
            if (cache.containsKey(url)) {
                WeakReference<Drawable> weakreference = cache.get(url);
                if (weakreference != null && (drawable = weakreference.get()) != null) {
                    return drawable;
                }
            }
            if (listener != null) {
                app.executeTask(new UrlLoadTask(this, position, url, listener));
            }
        }
        return drawable;
    }

    public final Drawable loadDrawableAtPosition(String url, int position,
            PositionedDrawableListener listener) {
        Drawable drawable = null;
        if (cache.containsKey(url)) {
            WeakReference<Drawable> weakreference = cache.get(url);
            if (weakreference != null) {
                drawable = weakreference.get();
                if (drawable != null) {
                    return drawable;
                }
            }
        }
        if (listener != null) {
            app.executeTask(new CacheLoadTask(this, url, position, listener));
        }
        // A miss always returns null here; any drawable arrives later through the listener.
        return null;
    }

    public final void pause() {
        running = false;
        // Clearing loadAll as well means that after resume(false) only visible positions are
        // loaded.
        loadAll = false;
    }

    public final void resume(boolean loadAll2) {
        running = true;
        loadAll = loadAll2;
        // notifyAll has to run while holding lock; it wakes every task blocked in its run method.
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    public final void setVisibleRange(int first, int last) {
        // A reversed range such as (10, 3) is ignored, and the previous range stays in force.
        if (first <= last) {
            firstVisible = first;
            lastVisible = last;
        }
    }

    public final boolean isInVisibleRange(int position) {
        return position >= firstVisible && position <= lastVisible;
    }

}
