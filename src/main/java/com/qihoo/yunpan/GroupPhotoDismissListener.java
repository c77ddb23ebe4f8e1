/*
 * Closes GroupPhotoActivity's update-tip dialog when the bound view is clicked; if the dialog is
 * null, nothing happens.
 */
package com.qihoo.yunpan;

import android.view.View;
import android.view.View.OnClickListener;

final class GroupPhotoDismissListener implements OnClickListener {
    final GroupPhotoActivity activity;

    GroupPhotoDismissListener(GroupPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.updateTipDialog != null) {
            this.activity.updateTipDialog.dismiss();
        }

    }
}
