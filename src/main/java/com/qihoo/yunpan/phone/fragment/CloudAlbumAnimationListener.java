/*
 * Tracks the fragment's bottom-menu animation: bottomMenuHidden is true while the animation runs,
 * and when it ends the multi-select menu leaves the layout and the flag is cleared.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.SimpleAnimationListener;

class CloudAlbumAnimationListener extends SimpleAnimationListener {
    final CloudAlbumFragment fragment;

    CloudAlbumAnimationListener(CloudAlbumFragment fragment) {
        this.fragment =fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        fragment.bottomMenuHidden = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.multiMenu.setVisibility(View.GONE);
        fragment.bottomMenuHidden = false;
    }
}
