package com.qihoo.yunpan.misc;

import android.view.animation.ScaleAnimation;

/**
 * Grows a view from nothing to its full size around the point (centerX, centerY), given as
 * fractions of the view's own size, so (0.5, 0.5) is its centre even before it is laid out.
 */
public final class CenterScaleAnimation extends ScaleAnimation {

    public CenterScaleAnimation(float centerX, float centerY) {
        super(0f, 1f, 0f, 1f, RELATIVE_TO_SELF, centerX, RELATIVE_TO_SELF, centerY);
    }
}
