package com.qihoo.yunpan.core.manager.util;

import android.view.animation.Animation;

/**
 * An animation listener that does nothing; a subclass overrides the calls it needs, mostly
 * onAnimationEnd.
 */
public class SimpleAnimationListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
