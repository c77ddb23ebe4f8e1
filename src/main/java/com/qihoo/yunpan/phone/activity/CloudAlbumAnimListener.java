package com.qihoo.yunpan.phone.activity;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.SimpleAnimationListener;

/**
 * When the picking menus have slid away, they leave the screen.
 */
class CloudAlbumAnimListener extends SimpleAnimationListener {
    final CloudAlbumNodeActivity activity;

    CloudAlbumAnimListener(CloudAlbumNodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.multiMenu.setVisibility(View.GONE);
    }
}
