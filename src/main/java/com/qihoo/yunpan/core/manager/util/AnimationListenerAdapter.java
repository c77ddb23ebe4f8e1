package com.qihoo.yunpan.core.manager.util;

import android.view.animation.Animation;

/**
 * An AnimationListener that does nothing; subclasses take the events they need.
 */
public class AnimationListenerAdapter implements Animation.AnimationListener {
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
