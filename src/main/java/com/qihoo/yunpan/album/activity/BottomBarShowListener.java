/*
 * Listens to the upload bar's slide-in animation and leaves the bar VISIBLE when it ends, the
 * counterpart of the hide listener that sets it GONE.
 */
package com.qihoo.yunpan.album.activity;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.SimpleAnimationListener;

/**
 * The upload bar has slid in: it stays shown.
 */
class BottomBarShowListener extends SimpleAnimationListener {
    final AlbumUploadMainActivity activity;

    BottomBarShowListener(AlbumUploadMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.bottomBar.setVisibility(View.VISIBLE);
    }
}
