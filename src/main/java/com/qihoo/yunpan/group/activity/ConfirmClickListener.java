/*
 * Confirms leaving the group: it shows the progress dialog, asks the group service to exit the
 * activity's group with its exit callback, then closes the confirmation dialog and forgets it.
 */
package com.qihoo.yunpan.group.activity;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

    final GroupInfoActivity owner;

    ConfirmClickListener(GroupInfoActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(View v) {
        // Once the dialog reference is cleared, a repeated click does nothing.
        if (owner.exitDialog != null) {
            owner.setProgressDialogVisibility(true, owner.exitDialogListener);
            owner.groupManager.getGroupService().exitGroup(owner.exitListener, owner.group);
            owner.exitDialog.dismiss();
            owner.exitDialog = null;
        }
    }
}
