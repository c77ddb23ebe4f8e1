/*
 * Click handler that hides a frame layout and an image view given at construction, whatever view
 * was clicked.
 */
package com.qihoo.yunpan.favorite;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;

class HideViewsClickListener implements OnClickListener {

    final FavoriteImageFragment fragment;

    final FrameLayout layout;

    final ImageView imageView;

    HideViewsClickListener(FavoriteImageFragment fragment, FrameLayout layout, ImageView imageView) {
        this.fragment = fragment;
        this.layout = layout;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        // Calls setVisibility directly on both fields, so both must be non-null when the click
        // arrives.
        this.layout.setVisibility(View.GONE);
        this.imageView.setVisibility(View.GONE);
    }
}
