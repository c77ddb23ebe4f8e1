/*
 * Click handler that sets a frame layout and an image view to GONE together, so neither keeps its
 * layout space; the stored fragment reference is not read here.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

class AlbumHideOverlayListener implements View.OnClickListener {
    final CloudAlbumFragment albumFragment;
    final FrameLayout frameLayout;
    final ImageView imageView;

    AlbumHideOverlayListener(CloudAlbumFragment fragment, FrameLayout layout, ImageView image) {
        this.albumFragment = fragment;
        this.frameLayout = layout;
        this.imageView = image;
    }

    @Override
    public void onClick(View view) {
        this.frameLayout.setVisibility(View.GONE);
        this.imageView.setVisibility(View.GONE);
    }
}
