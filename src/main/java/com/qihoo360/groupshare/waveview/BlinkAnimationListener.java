/*
 * Makes the lower head's glow show while blink mode's blink animation runs. The background from
 * WaveHeadView.getDownHeadBg becomes visible when the animation starts and invisible when it ends.
 */
package com.qihoo360.groupshare.waveview;

import android.view.View;
import android.view.animation.Animation;

/** Blink mode: the head's glow shows while it blinks. */
public class BlinkAnimationListener implements Animation.AnimationListener {
    private final WaveHeadView view;

    public BlinkAnimationListener(WaveHeadView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        WaveHeadView.getDownHeadBg(view).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        WaveHeadView.getDownHeadBg(view).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
