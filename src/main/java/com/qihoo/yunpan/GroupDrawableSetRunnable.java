/*
 * Runnable that holds a loaded drawable and its gallery index. It later passes both to
 * BrowseGroupImageActivity.access$1000 on whatever thread runs it, the same call
 * GroupImageLoadCallback makes directly.
 */
package com.qihoo.yunpan;

import android.graphics.drawable.Drawable;

final class GroupDrawableSetRunnable implements Runnable {
    final BrowseGroupImageActivity activity;
    private final Drawable drawable;
    private final int idx;

    GroupDrawableSetRunnable(BrowseGroupImageActivity browseGroupImageActivity, Drawable drawable, int i) {
        this.activity = browseGroupImageActivity;
        this.drawable = drawable;
        this.idx = i;
    }

    @Override
    public final void run() {
        BrowseGroupImageActivity.access$1000(this.activity, this.drawable, this.idx);
    }
}
