/*
 * Click handler that closes the GroupFileActivity's update tip dialog and changes no other state,
 * so with no dialog the click does nothing.
 */
package com.qihoo.yunpan;

import android.view.View;

final class GroupFileTipDismissListener implements View.OnClickListener {

    final GroupFileActivity activity;

    GroupFileTipDismissListener(GroupFileActivity activity) {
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
