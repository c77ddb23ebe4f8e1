/*
 * Callback that LoaderHandler invokes with a drawable that is never null, once a URL or path has
 * loaded.
 */
package com.qihoo.yunpan.image;

import android.graphics.drawable.Drawable;

public interface UrlDrawableListener {

    public void onUrlDrawableLoaded(Drawable d);
}
