/*
 * Handles a long press by starting DebugActivity from the held AboutActivity, and returns false so
 * the long click is reported as not consumed.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class AboutLongClickListener implements View.OnLongClickListener {

    final AboutActivity activity;

    AboutLongClickListener(AboutActivity aboutActivity) {
        activity = aboutActivity;
    }

    public boolean onLongClick(View view) {
        DebugActivity.start(activity);
        return false;
    }
}
