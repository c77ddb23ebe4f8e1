/*
 * Closes the feedback screen when the view it is attached to is clicked.
 */
package com.qihoo.yunpan;

import android.view.View;

final class FinishActivityClickListener implements View.OnClickListener {
    final SettingActivity$FeedBackActivity activity;

    FinishActivityClickListener(SettingActivity$FeedBackActivity feedBackActivity) {
        this.activity = feedBackActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
