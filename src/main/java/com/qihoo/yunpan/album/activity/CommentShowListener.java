package com.qihoo.yunpan.album.activity;

import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.SimpleAnimationListener;

/**
 * Once the comment box has slid in, the comments show at their end.
 */
class CommentShowListener extends SimpleAnimationListener {
    final PhotoItemViewFragment fragment;

    CommentShowListener(PhotoItemViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.scrollToBottom();
    }
}
