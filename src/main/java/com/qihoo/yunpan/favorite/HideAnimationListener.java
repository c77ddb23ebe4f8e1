/*
 * When the hide animation ends, makes the fragment's multi-select menu invisible and schedules
 * removal of its children.
 */
package com.qihoo.yunpan.favorite;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.SimpleAnimationListener;

class HideAnimationListener extends SimpleAnimationListener {

    final FavoriteImageFragment fragment;

    HideAnimationListener(FavoriteImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.multiMenu.setVisibility(View.GONE);
        // Child views are removed 50 ms later through the menu's message queue, not inside the
        // animation callback.
        fragment.multiMenu.postDelayed(new RemoveViewsRunnable(this), 50);
    }
}
