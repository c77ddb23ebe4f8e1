/*
 * Ends the second upper wave's run in fade mode by hiding that wave, and hands off to the lower
 * head's blink.
 */
package com.qihoo360.groupshare.waveview;

import android.view.View;
import android.view.animation.Animation;

/** Fade mode: the second wave reached the lower head, which blinks. */
public class FadeDownAnimationListener implements Animation.AnimationListener {
    private final WaveHeadView view;

    public FadeDownAnimationListener(WaveHeadView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        WaveHeadView.getUpWaveSecond(view).setVisibility(View.INVISIBLE);
        // The blink starts only while the lower side is not idle: the background is made visible
        // first, then the shared blink animation from WaveHeadView runs on it.
        if (!WaveHeadView.isDownIdle(view)) {
            WaveHeadView.getDownHeadBg(view).setVisibility(View.VISIBLE);
            WaveHeadView.getDownHeadBg(view).startAnimation(WaveHeadView.getBlinkAnimation(view));
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
