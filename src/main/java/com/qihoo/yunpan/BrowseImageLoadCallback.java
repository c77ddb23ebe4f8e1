/*
 * Receives the result of one file's preview load. A drawable pushes the progress bar to 95 and is
 * cached at its position. A null result posts a BrowseImageShowRunnable 100 ms later to show the
 * error state. In both cases the preview leaves pendingNames, so a later selection can request it
 * again.
 */
package com.qihoo.yunpan;

import android.graphics.drawable.Drawable;

import com.qihoo.yunpan.image.PositionedDrawableListener;
import com.qihoo.yunpan.db.dao.model.YunFile;

final class BrowseImageLoadCallback implements PositionedDrawableListener {
    final BrowseImageActivity activity;
    private final YunFile file;

    BrowseImageLoadCallback(BrowseImageActivity browseImageActivity, YunFile yunFile) {
        this.activity = browseImageActivity;
        this.file = yunFile;
    }

    @Override
    public final void onPositionedDrawableLoaded(Drawable drawable, int pos) {
        if (drawable != null) {
            this.activity.progressBar.setProgress(95);
            this.activity.cacheBitmap(drawable, pos);
        } else {
            this.activity.mainHandler.postDelayed(new BrowseImageShowRunnable(this, pos), 100);
        }
        this.activity.pendingNames.remove(this.file.preview);
    }
}
