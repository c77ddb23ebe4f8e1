package com.qihoo.yunpan.album.activity;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.SimpleAnimationListener;
import com.qihoo.yunpan.core.util.ViewUtils;

/**
 * Once the comment box has slid out, the dimmed area over the photo goes.
 */
class CommentHideListener extends SimpleAnimationListener {
    final PhotoItemViewFragment fragment;

    CommentHideListener(PhotoItemViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ViewUtils.setVisibility(View.GONE, fragment.blankZone);
    }
}
