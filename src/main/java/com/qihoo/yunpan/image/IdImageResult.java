/*
 * Message payload that carries a loaded drawable, its id and the listener from DbLoadTask to the
 * what 2 case of LoaderHandler.
 */
package com.qihoo.yunpan.image;

import android.graphics.drawable.Drawable;

public final class IdImageResult {
    public Drawable drawable;

    public int id;

    public IdDrawableListener callback;

    public IdImageResult(Drawable d, int i, IdDrawableListener listener) {
        drawable = d;
        id = i;
        callback = listener;
    }
}
