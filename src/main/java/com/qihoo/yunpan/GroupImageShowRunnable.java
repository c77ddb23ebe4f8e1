/*
 * Shows the failed-load state for a group gallery index, posted after a preview load returns
 * nothing. It acts only if that index is still current and errorDrawable exists. In that case the
 * selected view gets the error bitmap, centred, access$1900 receives 8 (View.GONE) and
 * overlayLayout becomes visible.
 */
package com.qihoo.yunpan;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.yunpan.view.ZoomImageView;

final class GroupImageShowRunnable implements Runnable {
    final GroupImageLoadCallback owner;
    private final int idx;

    GroupImageShowRunnable(GroupImageLoadCallback groupImageLoadCallback, int i) {
        this.owner = groupImageLoadCallback;
        this.idx = i;
    }

    @Override
    public final void run() {
        if (this.owner.activity.currentIndex == this.idx && this.owner.activity.errorDrawable != null) {
            // The cast requires the selected view to be a ZoomImageView, as GroupImageAdapter
            // builds. When the view is null, only the access$1900 call and the overlay change
            // apply.
            ZoomImageView imageView = (ZoomImageView) this.owner.activity.gallery.getSelectedView();
            if (imageView != null) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setImageBitmap(((BitmapDrawable) this.owner.activity.errorDrawable).getBitmap());
            }
            BrowseGroupImageActivity.access$1900(this.owner.activity, 8);
            this.owner.activity.overlayLayout.setVisibility(View.VISIBLE);
        }
    }
}
