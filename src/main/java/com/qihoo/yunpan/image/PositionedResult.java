/*
 * Message payload that carries a drawable, which may be null, its position, its URL and its
 * listener from CacheLoadTask to the what 1 case of LoaderHandler.
 */
package com.qihoo.yunpan.image;

import android.graphics.drawable.Drawable;

public final class PositionedResult {

    public Drawable drawable;

    public int position;

    public String url = "";

    public PositionedDrawableListener callback;

    public PositionedResult(Drawable d, int p, String url,
            PositionedDrawableListener listener) {
        drawable = d;
        position = p;
        this.url = url;
        callback = listener;
    }
}
