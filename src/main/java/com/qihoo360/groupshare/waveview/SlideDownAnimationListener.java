/*
 * Ends the second lower wave's run in slide mode by hiding that wave, and hands off to the head's
 * blink.
 */
package com.qihoo360.groupshare.waveview;

import android.view.View;
import android.view.animation.Animation;

/** Slide mode: the second wave reached the head, which blinks. */
public class SlideDownAnimationListener implements Animation.AnimationListener {
    private final WaveHeadView view;

    public SlideDownAnimationListener(WaveHeadView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        WaveHeadView.getDownWaveSecond(view).setVisibility(View.INVISIBLE);
        // Here the check is on the upper side: only while it is not idle is the background shown
        // and the shared blink animation started on it.
        if (!WaveHeadView.isUpIdle(view)) {
            WaveHeadView.getDownHeadBg(view).setVisibility(View.VISIBLE);
            WaveHeadView.getDownHeadBg(view).startAnimation(WaveHeadView.getBlinkAnimation(view));
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
