/*
 * Runnable that undoes StartButtonAnimation: when app.getButton is non-null, it clears the
 * button's view animation and sets the btn_group_trans background, which replaces the running
 * AnimationDrawable.
 */
package com.qihoo.yunpan.group;

import android.widget.Button;

import com.qihoo.yunpan.R;

final class StopButtonAnimation implements Runnable {
    /** GFileListActivity实例 */
    private final GFileListActivity activity;

    StopButtonAnimation(final GFileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final Button actionButton = activity.app.getButton();
        if (actionButton !=  null) {
            actionButton.clearAnimation();
            actionButton.setBackgroundResource(R.drawable.btn_group_trans);
        }
    }
}
