/*
 * Reads the feedback form's contact and content fields and, if there is content, starts a
 * background FeedbackSubmitTask that uploads them.
 */
package com.qihoo.yunpan;

import android.view.View;

import com.qihoo.yunpan.util.SystemUtils;

final class FeedbackSubmitClickListener implements View.OnClickListener {
    final SettingActivity$FeedBackActivity activity;

    FeedbackSubmitClickListener(SettingActivity$FeedBackActivity feedBackActivity) {
        this.activity = feedBackActivity;
    }

    @Override
    public final void onClick(View view) {
        String obj = this.activity.contactEdit.getText().toString().trim();
        String obj2 = this.activity.contentEdit.getText().toString().trim();
        // Content is trimmed first, so input of only spaces also counts as empty and brings up the
        // toast with no task started; an empty contact is allowed.
        if (obj2.equals("")) {
            SystemUtils.showToastRes(this.activity, R.string.p4_input_suggest);
            return;
        }
        new FeedbackSubmitTask(this.activity, obj, obj2).execute("");
    }
}
