/*
 * Hides the lower head's background when the slide-mode blink animation ends. That glow was made
 * visible by the slide wave listeners, so it shows for one blink.
 */
package com.qihoo360.groupshare.waveview;

import android.view.View;
import android.view.animation.Animation;

/** Slide mode: the head's blink is over. */
public class SlideBlinkAnimationListener implements Animation.AnimationListener {
    private final WaveHeadView view;

    public SlideBlinkAnimationListener(WaveHeadView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        WaveHeadView.getDownHeadBg(view).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
