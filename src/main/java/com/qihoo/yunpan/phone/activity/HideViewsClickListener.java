/*
 * Click handler that sets both the given FrameLayout and ImageView to View.GONE, so neither is
 * drawn nor takes layout space.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

class HideViewsClickListener implements View.OnClickListener {

    final CloudAlbumNodeActivity activity;
    final FrameLayout layout;
    final ImageView view;

    HideViewsClickListener(CloudAlbumNodeActivity albumActivity, FrameLayout frameLayout, ImageView imageView) {
        activity = albumActivity;
        layout = frameLayout;
        view = imageView;
    }

    public void onClick(View v) {
        layout.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
    }
}
