/*
 * Ends the first lower wave's run in slide mode by hiding that wave, and hands off to the head's
 * blink.
 */
package com.qihoo360.groupshare.waveview;

import android.view.View;
import android.view.animation.Animation;

/** Slide mode: the first wave reached the head, which blinks. */
public class SlideUpAnimationListener implements Animation.AnimationListener {
    private final WaveHeadView view;

    public SlideUpAnimationListener(WaveHeadView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        WaveHeadView.getDownWaveFirst(view).setVisibility(View.INVISIBLE);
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
