// Stand-in for the obfuscated Universal Image Loader (com.a.a.*), written from its callers; hands on to com.nostra13.universalimageloader 1.9.5.
// ImageLoader: a() instance, a(config) init, a(uri, view[, options][, listener]) display, b(view) cancel, d() clear memory cache.
package com.a.a.b;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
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

    public void a(String uri, ImageView view, d_2 options) {
        displayImage(uri, view, options.options);
    }

    public void a(String uri, ImageView view, com.a.a.b.a.e listener) {
        displayImage(uri, view, wrap(listener));
    }

    public void a(String uri, ImageView view, d_2 options, com.a.a.b.a.e listener) {
        displayImage(uri, view, options == null ? null : options.options, wrap(listener));
    }

    public void b(ImageView view) {
        cancelDisplayTask(view);
    }

    public void d() {
        clearMemoryCache();
    }

    private static ImageLoadingListener wrap(final com.a.a.b.a.e l) {
        if (l == null) return null;
        return new ImageLoadingListener() {
            public void onLoadingStarted(String uri, View view) {
                l.a(uri, view);
            }

            public void onLoadingFailed(String uri, View view, FailReason reason) {
                l.a(uri, view, new com.a.a.b.a.b(reason));
            }

            public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
                l.a(uri, view, bitmap);
            }

            public void onLoadingCancelled(String uri, View view) {
                l.b(uri, view);
            }
        };
    }
}
