/*
 * Runnable that sets the app-wide button's background to the group_trans_anim drawable and starts
 * it as an AnimationDrawable; it does nothing when app.getButton returns null.
 */
package com.qihoo.yunpan.group;

import android.graphics.drawable.AnimationDrawable;
import android.widget.Button;

import com.qihoo.yunpan.R;

final class StartButtonAnimation implements Runnable {
    /** GFileListActivity实例 */
    private final GFileListActivity activity;
    StartButtonAnimation(final GFileListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        final Button actionButton = activity.app.getButton();
        if (actionButton !=  null) {
            actionButton.setBackgroundResource(R.drawable.group_trans_anim);
            // The cast holds only while group_trans_anim is an animation-list drawable.
            final AnimationDrawable mAnimationDrawable =
                    (AnimationDrawable) actionButton.getBackground();
            mAnimationDrawable.start();
        }
    }
}
