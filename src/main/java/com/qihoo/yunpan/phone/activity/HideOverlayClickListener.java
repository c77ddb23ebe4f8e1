/*
 * Closes an overlay on click by hiding both the overlay layout and its close icon; the activity
 * reference is stored but not read here.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

class HideOverlayClickListener implements View.OnClickListener {
    final CloudAlbumNodeActivity activity;
    final FrameLayout overlayLayout;
    final ImageView closeIcon;

    HideOverlayClickListener(CloudAlbumNodeActivity activity,
            FrameLayout overlayLayout, ImageView closeIcon) {
        super();
        this.activity = activity;
        this.overlayLayout = overlayLayout;
        this.closeIcon = closeIcon;
    }

    @Override
    public void onClick(View v) {
        // Both views use GONE, so they stop taking layout space as well as becoming invisible.
        overlayLayout.setVisibility(View.GONE);
        closeIcon.setVisibility(View.GONE);
    }

}
