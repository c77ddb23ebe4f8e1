/*
 * Dismisses the group file screen's delete dialog when clicked, and does nothing if no dialog is
 * set.
 */
package com.qihoo.yunpan;

import android.view.View;

final class GroupDismissClickListener implements View.OnClickListener {

    final GroupFileActivity activity;

    GroupDismissClickListener(GroupFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        if (this.activity.deleteDialog != null) {
            this.activity.deleteDialog.dismiss();
        }
    }
}
