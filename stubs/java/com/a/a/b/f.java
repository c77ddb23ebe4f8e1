// Stand-in for the obfuscated Universal Image Loader (com.a.a.*), written from its callers; hands on to com.nostra13.universalimageloader 1.9.5.
// DisplayImageOptions.Builder: a(d_2) clone, c(b) memory cache, b(b) disk cache, d(ms) delay, a(config), a(scale type), a(displayer), d() build.
package com.a.a.b;

import android.graphics.Bitmap;
import android.widget.ImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class f {
    private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

    public f a(d_2 options) {
        builder.cloneFrom(options.options);
        return this;
    }

    public f c(boolean cacheInMemory) {
        builder.cacheInMemory(cacheInMemory);
        return this;
    }

    public f b(boolean cacheOnDisk) {
        builder.cacheOnDisk(cacheOnDisk);
        return this;
    }

    public f d(int delayMillis) {
        builder.delayBeforeLoading(delayMillis);
        return this;
    }

    public f a(Bitmap.Config config) {
        builder.bitmapConfig(config);
        return this;
    }

    public f a(com.a.a.b.a.f scaleType) {
        builder.imageScaleType(ImageScaleType.valueOf(scaleType.name()));
        return this;
    }

    public f a(final com.a.a.b.c.a displayer) {
        builder.displayer(new BitmapDisplayer() {
            public void display(Bitmap bitmap, ImageAware aware, LoadedFrom from) {
                if (aware.getWrappedView() instanceof ImageView) {
                    displayer.a(bitmap, (ImageView) aware.getWrappedView(), com.a.a.b.a.h.valueOf(from.name()));
                } else {
                    aware.setImageBitmap(bitmap);
                }
            }
        });
        return this;
    }

    public d_2 d() {
        return new d_2(builder.build());
    }
}
