package com.qihoo.yunpan.misc;

import android.view.animation.ScaleAnimation;

/** Grows a view from nothing to its full size around the point (centerX, centerY). */
public final class CenterScaleAnimation extends ScaleAnimation {

    public CenterScaleAnimation(float centerX, float centerY) {
        super(0f, 1f, 0f, 1f, centerX, centerY);
    }
}
