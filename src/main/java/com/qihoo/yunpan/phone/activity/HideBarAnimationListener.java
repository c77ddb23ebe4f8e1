package com.qihoo.yunpan.phone.activity;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.AnimationListenerAdapter;

/**
 * Hides the upload screen's bottom bar once it has slid out.
 */
class HideBarAnimationListener extends AnimationListenerAdapter {
    final UploadActivity activity;

    HideBarAnimationListener(UploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.bottomBar.setVisibility(View.GONE);
    }
}
