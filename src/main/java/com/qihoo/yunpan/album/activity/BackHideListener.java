package com.qihoo.yunpan.album.activity;

import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.SimpleAnimationListener;

/**
 * Back with the comment box open: once it has slid out, the comment list is hidden as well.
 */
class BackHideListener extends SimpleAnimationListener {
    final PhotoItemViewFragment fragment;

    BackHideListener(PhotoItemViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.hideCommentList();
    }
}
