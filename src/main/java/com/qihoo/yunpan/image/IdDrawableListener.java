/*
 * Callback that LoaderHandler invokes with a drawable that is never null, together with the id it
 * was loaded for.
 */
package com.qihoo.yunpan.image;

import android.graphics.drawable.Drawable;

public interface IdDrawableListener {

    public void onIdDrawableLoaded(Drawable d, int id);
}
