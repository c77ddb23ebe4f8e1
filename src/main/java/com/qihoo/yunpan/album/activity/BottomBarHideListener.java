package com.qihoo.yunpan.album.activity;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.SimpleAnimationListener;

/**
 * The upload bar has slid out: it goes from the layout.
 */
class BottomBarHideListener extends SimpleAnimationListener {
    final AlbumUploadMainActivity activity;

    BottomBarHideListener(AlbumUploadMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.bottomBar.setVisibility(View.GONE);
    }
}
