/*
 * Confirm handler of the save dialog: it starts the save to the folder captured when the dialog
 * was built, then dismisses the dialog.
 */
package com.qihoo.yunpan.group.activity;

import android.content.DialogInterface;

class SaveConfirmClickListener implements DialogInterface.OnClickListener {
    final GroupSaveHelper owner;
    final String savePath;
    SaveConfirmClickListener(GroupSaveHelper owner, String savePath) {
        this.owner = owner;
        this.savePath = savePath;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.saveToCloud(savePath);
        dialog.dismiss();
    }
}
