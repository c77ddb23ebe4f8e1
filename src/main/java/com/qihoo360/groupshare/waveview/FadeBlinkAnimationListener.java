/*
 * Hides the lower head's background when the fade-mode blink animation ends. That glow was made
 * visible by the fade wave listeners, so it shows for exactly one blink.
 */
package com.qihoo360.groupshare.waveview;

import android.view.View;
import android.view.animation.Animation;

/** Fade mode: the lower head's blink is over. */
public class FadeBlinkAnimationListener implements Animation.AnimationListener {
    private final WaveHeadView view;

    public FadeBlinkAnimationListener(WaveHeadView view) {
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
