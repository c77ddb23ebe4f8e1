/*
 * Dialog button handler for the group info screen that only dismisses the dialog whose button was
 * pressed.
 */
package com.qihoo.yunpan.group.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final GroupInfoActivity owner;

    DismissDialogListener(GroupInfoActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
