/*
 * Shows the failed-load state for a gallery position, posted after a preview load returns no
 * drawable. It acts only if that position is still current and an error drawable exists. In that
 * case the selected view gets the error bitmap, centred, the progress indicator is hidden and the
 * loading overlay becomes visible.
 */
package com.qihoo.yunpan;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.yunpan.view.ZoomImageView;

final class BrowseImageShowRunnable implements Runnable {
    final BrowseImageLoadCallback owner;
    private final int pos;

    BrowseImageShowRunnable(BrowseImageLoadCallback browseImageLoadCallback, int i) {
        this.owner = browseImageLoadCallback;
        this.pos = i;
    }

    @Override
    public final void run() {
        if (this.owner.activity.currentPosition == this.pos && this.owner.activity.errorDrawable != null) {
            // The cast requires the selected view to be a ZoomImageView, which BrowseImageAdapter
            // builds for every item. The selected view may be null, in which case only the
            // progress and overlay changes apply.
            ZoomImageView imageView = (ZoomImageView) this.owner.activity.gallery.getSelectedView();
            if (imageView != null) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setImageBitmap(((BitmapDrawable) this.owner.activity.errorDrawable).getBitmap());
            }
            this.owner.activity.setProgressVisibility(View.GONE);
            this.owner.activity.loadingOverlay.setVisibility(View.VISIBLE);
        }
    }
}
