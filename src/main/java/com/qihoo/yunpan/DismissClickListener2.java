package com.qihoo.yunpan;

import android.view.View;

final class DismissClickListener2 implements View.OnClickListener {

    final GroupFileActivity activity;

    DismissClickListener2(GroupFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        // Dismiss only if the update tip dialog was created.
        if (this.activity.updateTipDialog != null) {
            this.activity.updateTipDialog.dismiss();
        }
    }
}
