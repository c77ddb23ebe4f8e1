/*
 * Gesture listener for the image gallery. A double tap toggles the selected image's zoom around
 * the gallery centre, and a confirmed single tap is forwarded to the hosting image-browsing
 * activity.
 */
package com.qihoo.yunpan.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.qihoo.yunpan.BrowseGroupImageActivity;
import com.qihoo.yunpan.BrowseImageActivity;

final class YPGalleryGestureListener extends GestureDetector.SimpleOnGestureListener {
    final YPGallery gallery;

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        View selectedView = gallery.getSelectedView();
        // Only ZoomImageView children can be zoomed; any other selected view is left alone.
        if ((selectedView != null) && ((selectedView instanceof ZoomImageView))) {
            ZoomImageView view = (ZoomImageView) selectedView;
            float currentScale = view.getCurrentScale();
            float fitScale = view.getFitScale();
            // An image zoomed past its fit scale (or past 0.8, below which the view's scale is
            // held) animates back to fit. Otherwise it zooms to 1.5, both centred on the middle
            // of the gallery.
            if (currentScale > Math.max(fitScale, 0.8f)) {
                view.animateZoomTo(fitScale, gallery.viewWidth / 2, gallery.viewHeight / 2);
            } else {
                view.animateZoomTo(1.5f, gallery.viewWidth / 2, gallery.viewHeight / 2);
            }
        }
        // Returns the superclass result, which by default does not consume the event.
        return super.onDoubleTap(e);
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent arg0) {
        // Only the two browsing activities are notified; any other context ignores the tap.
        if(gallery.getContext() instanceof BrowseImageActivity) {
            ((BrowseImageActivity) gallery.getContext()).onImageTapped();
        } else if(gallery.getContext() instanceof BrowseGroupImageActivity) {
            ((BrowseGroupImageActivity) gallery.getContext()).onImageTapped();
        }
        return super.onSingleTapConfirmed(arg0);
    }

    private YPGalleryGestureListener(YPGallery gallery) {
        super();
        this.gallery = gallery;
    }

    /**
     * Delegates to the private constructor; the byte argument is not used.
     */
    YPGalleryGestureListener(YPGallery gallery, byte unused) {
        this(gallery);
    }

}
