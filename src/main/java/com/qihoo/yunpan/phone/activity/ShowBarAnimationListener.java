package com.qihoo.yunpan.phone.activity;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.AnimationListenerAdapter;

/**
 * Leaves the upload screen's bottom bar shown once it has slid in.
 */
class ShowBarAnimationListener extends AnimationListenerAdapter {
    final UploadActivity activity;

    ShowBarAnimationListener(UploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.bottomBar.setVisibility(View.VISIBLE);
    }
}
