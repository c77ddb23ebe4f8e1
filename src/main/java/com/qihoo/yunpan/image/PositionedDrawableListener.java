/*
 * Callback that LoaderHandler invokes with the drawable for a list position, or with null when
 * every source failed.
 */
package com.qihoo.yunpan.image;

import android.graphics.drawable.Drawable;

public interface PositionedDrawableListener {

    public void onPositionedDrawableLoaded(Drawable d, int position);
}
