/*
 * Runs a fade-in, hold and fade-out sequence on a view by chaining two alpha animations through
 * listeners.
 */
package com.qihoo.yunpan.util;

import android.view.View;
import android.view.animation.AlphaAnimation;

public final class FadeAnimations {
    // Fades the view in, keeps it shown briefly, then fades it out and hides it.
    public static void fadeInAndOut(View paramView) {
        paramView.setVisibility(View.VISIBLE);
        AlphaAnimation localAlphaAnimation1 = new AlphaAnimation(0.0F, 1.0F);
        // The timeline is 500 ms in, then a fade-out that begins after a 1500 ms offset and lasts
        // 500 ms, about 2.5 s in all, after which HideOnEndListener sets the view to GONE.
        localAlphaAnimation1.setDuration(500L);
        AlphaAnimation localAlphaAnimation2 = new AlphaAnimation(1.0F, 0.0F);
        localAlphaAnimation2.setDuration(500L);
        localAlphaAnimation2.setStartOffset(1500L);
        paramView.startAnimation(localAlphaAnimation1);
        localAlphaAnimation1.setAnimationListener(new FadeCycleListener(paramView, localAlphaAnimation2));
        localAlphaAnimation2.setAnimationListener(new HideOnEndListener(paramView));
    }
}
