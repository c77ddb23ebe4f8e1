/*
 * Runnable that holds a loaded drawable and its gallery position. It passes both to the activity's
 * cacheBitmap, so that call can run later on whatever thread runs this object.
 */
package com.qihoo.yunpan;

import android.graphics.drawable.Drawable;

final class BrowseDrawableSetRunnable implements Runnable {
    final BrowseImageActivity activity;
    private final Drawable drawable;
    private final int pos;

    BrowseDrawableSetRunnable(BrowseImageActivity browseImageActivity, Drawable drawable, int i) {
        this.activity = browseImageActivity;
        this.drawable = drawable;
        this.pos = i;
    }

    @Override
    public final void run() {
        this.activity.cacheBitmap(this.drawable, this.pos);
    }
}
