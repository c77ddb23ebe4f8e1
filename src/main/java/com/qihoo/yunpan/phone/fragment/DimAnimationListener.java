package com.qihoo.yunpan.phone.fragment;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.SimpleAnimationListener;

/**
 * When the dim animation of a view ends, runs the action on the view's thread after the delay.
 */
class DimAnimationListener extends SimpleAnimationListener {
    final View target;
    final Runnable action;
    final long delay;

    DimAnimationListener(View target, Runnable action, long delay) {
        this.target = target;
        this.action = action;
        this.delay = delay;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (action != null) {
            target.postDelayed(action, delay);
        }
    }
}
