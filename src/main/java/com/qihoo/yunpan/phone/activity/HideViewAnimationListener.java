package com.qihoo.yunpan.phone.activity;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.AnimationListenerAdapter;

/**
 * 动画结束后隐藏视图
 */
class HideViewAnimationListener extends AnimationListenerAdapter {
    final DownloadedListActivity activity;

    HideViewAnimationListener(DownloadedListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The menu stays visible for the whole animation and is hidden only when it ends.
        activity.multiMenu.setVisibility(View.GONE);
    }
}
