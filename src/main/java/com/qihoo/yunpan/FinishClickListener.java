/*
 * Finishes the reward activity when the attached view is clicked.
 */
package com.qihoo.yunpan;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

    final GainRewardActivity activity;

    FinishClickListener(GainRewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
