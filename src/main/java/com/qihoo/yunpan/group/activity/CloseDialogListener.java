/*
 * Closes the activity's exit-confirmation dialog and clears the reference, so a repeated click or
 * a later confirm finds null and does nothing.
 */
package com.qihoo.yunpan.group.activity;

import android.view.View;

class CloseDialogListener implements View.OnClickListener {

    final GroupInfoActivity owner;

    CloseDialogListener(GroupInfoActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(View v) {
        if (owner.exitDialog != null) {
            owner.exitDialog.dismiss();
            owner.exitDialog = null;
        }
    }
}
