/*
 * Receives the result of one group file's preview load. A drawable sets the progress bar to 95 and
 * is passed with its index to access$1000. A null result posts a GroupImageShowRunnable 100 ms
 * later to show the error state. Either way the preview leaves pendingPreviews so it can be
 * requested again.
 */
package com.qihoo.yunpan;

import android.graphics.drawable.Drawable;

import com.qihoo.yunpan.image.PositionedDrawableListener;
import com.qihoo.yunpan.group.http.model.GroupFile;

final class GroupImageLoadCallback implements PositionedDrawableListener {
    final BrowseGroupImageActivity activity;
    private final GroupFile file;

    GroupImageLoadCallback(BrowseGroupImageActivity browseGroupImageActivity, GroupFile groupFile) {
        this.activity = browseGroupImageActivity;
        this.file = groupFile;
    }

    @Override
    public final void onPositionedDrawableLoaded(Drawable drawable, int idx) {
        if (drawable != null) {
            this.activity.loadProgressBar.setProgress(95);
            BrowseGroupImageActivity.access$1000(this.activity, drawable, idx);
        } else {
            this.activity.handler.postDelayed(new GroupImageShowRunnable(this, idx), 100);
        }
        this.activity.pendingPreviews.remove(this.file.preview);
    }
}
