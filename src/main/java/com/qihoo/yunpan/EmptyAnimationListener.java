/*
 * Animation listener holding an AutoBackupActivity, with empty bodies in all three callbacks, so
 * registering it adds no behaviour at start, repeat or end.
 */
package com.qihoo.yunpan;

import android.view.animation.Animation;

final class EmptyAnimationListener implements Animation.AnimationListener {
    final AutoBackupActivity activity;

    EmptyAnimationListener(AutoBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation arg0) {

    }

    @Override
    public final void onAnimationRepeat(Animation arg0) {

    }

    @Override
    public final void onAnimationStart(Animation animation) {

    }
}
