/*
 * Button handler for the save progress dialog: it cancels the saver's task if a save has started,
 * then dismisses the dialog.
 */
package com.qihoo.yunpan.group.activity;

import android.content.DialogInterface;

class CancelOperationListener implements DialogInterface.OnClickListener {

    final GroupFileSaver owner;

    CancelOperationListener(GroupFileSaver saver) {
        owner = saver;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // task stays null until startSave runs, so a press before any save only closes the dialog.
        if (owner.task != null) owner.task.cancel();
        dialog.dismiss();
    }
}
