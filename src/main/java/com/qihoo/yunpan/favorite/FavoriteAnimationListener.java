/*
 * Animation-end handler for the fragment's multiMenu. It hides the menu at once, then posts a
 * ClearViewsTask that removes the menu's children 50 ms later, so the views go only after the menu
 * is hidden.
 */
package com.qihoo.yunpan.favorite;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.SimpleAnimationListener;

class FavoriteAnimationListener extends SimpleAnimationListener {
    final FavoriteTextListFragment fragment;

    FavoriteAnimationListener(FavoriteTextListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.multiMenu.setVisibility(View.GONE);
        fragment.multiMenu.postDelayed(new ClearViewsTask(this), 50);
    }
}
