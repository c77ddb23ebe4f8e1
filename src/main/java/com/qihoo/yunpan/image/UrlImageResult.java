/*
 * Message payload that carries a loaded drawable, its source string and its listener from
 * UrlLoadTask to the what 3 case of LoaderHandler.
 */
package com.qihoo.yunpan.image;

import android.graphics.drawable.Drawable;

public final class UrlImageResult {
    public Drawable drawable;

    public String url;

    public UrlDrawableListener callback;

    public UrlImageResult(Drawable d, String i, UrlDrawableListener listener) {
        drawable = d;
        url = i;
        callback = listener;
    }
}
