/*
 * When the first lower wave's animation ends in blink mode, that wave is set invisible so the
 * spread-out ring does not stay on screen after its last frame. Start and repeat events do
 * nothing.
 */
package com.qihoo360.groupshare.waveview;

import android.view.View;
import android.view.animation.Animation;

/** Blink mode: the first wave has spread out and goes. */
public class BlinkUpAnimationListener implements Animation.AnimationListener {
    private final WaveHeadView view;

    public BlinkUpAnimationListener(WaveHeadView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        WaveHeadView.getDownWaveFirst(view).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
