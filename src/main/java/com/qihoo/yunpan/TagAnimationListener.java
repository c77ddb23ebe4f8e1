/*
 * When an animation it is attached to starts, sets the activity's uploadAnimView tag to Boolean
 * true; the end and repeat callbacks do nothing.
 */
package com.qihoo.yunpan;

import android.view.animation.Animation;

final class TagAnimationListener implements Animation.AnimationListener {
    final AutoBackupActivity activity;

    TagAnimationListener(AutoBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation arg0) {

    }

    @Override
    public final void onAnimationRepeat(Animation arg0) {

    }

    @Override
    public final void onAnimationStart(Animation arg0) {
        activity.uploadAnimView.setTag(true);
    }
}
