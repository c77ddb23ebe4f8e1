// Stand-in for the obfuscated Universal Image Loader (com.a.a.*), written from its callers; hands on to com.nostra13.universalimageloader 1.9.5.
// ImageLoader: a() instance, a(config) init, a(uri, view[, options][, listener]) display, b(view) cancel, d() clear memory cache.
package com.a.a.b;

import android.widget.ImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class g extends ImageLoader {
    private static volatile g instance;

    protected g() {
    }

    public static g a() {
        if (instance == null) {
            synchronized (g.class) {
                if (instance == null) instance = new g();
            }
        }
        return instance;
    }

    public void a(ImageLoaderConfiguration configuration) {
        init(configuration);
    }

    public void a(String uri, ImageView view) {
        displayImage(uri, view);
    }

    public void a(String uri, ImageView view, DisplayImageOptions options) {
        displayImage(uri, view, options);
    }

    public void a(String uri, ImageView view, ImageLoadingListener listener) {
        displayImage(uri, view, listener);
    }

    public void a(String uri, ImageView view, DisplayImageOptions options, ImageLoadingListener listener) {
        displayImage(uri, view, options, listener);
    }

    public void b(ImageView view) {
        cancelDisplayTask(view);
    }

    public void d() {
        clearMemoryCache();
    }
}
