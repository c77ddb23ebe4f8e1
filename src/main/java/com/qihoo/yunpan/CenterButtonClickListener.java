/*
 * Holds the MainActivity and forwards each click to its openLeftMenu, keeping no state of its own.
 */
package com.qihoo.yunpan;

import android.view.View;

/** The centre button opens the left-hand menu. */
final class CenterButtonClickListener implements View.OnClickListener {
    final MainActivity activity;

    CenterButtonClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.openLeftMenu();
    }
}
