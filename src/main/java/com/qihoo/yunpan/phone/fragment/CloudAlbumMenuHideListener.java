/*
 * Finishes the hide animation of the multi-select menu: it sets the menu GONE, then posts
 * ClearAlbumViewsRunnable to empty it 50 ms later.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.SimpleAnimationListener;

/**
 * 多选菜单隐藏动画结束的监听器
 *
 */
class CloudAlbumMenuHideListener extends SimpleAnimationListener {

    final CloudAlbumFragment cloudAlbumFragment;

    CloudAlbumMenuHideListener(CloudAlbumFragment cloudAlbumFragment) {
        this.cloudAlbumFragment = cloudAlbumFragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Clears the hiding flag when the hide animation ends.
        this.cloudAlbumFragment.bottomMenuHidden = false;
        this.cloudAlbumFragment.multiMenu.setVisibility(View.GONE);
        // Child removal is deferred until after this animation callback returns; the runnable
        // reaches the fragment through this listener and checks multiMenu for null again.
        this.cloudAlbumFragment.multiMenu.postDelayed(new ClearAlbumViewsRunnable(this), 50);
    }
}
