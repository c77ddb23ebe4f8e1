/*
 * Confirm button of the save dialog: it starts saving into the path shown in the dialog, then
 * closes the dialog.
 */
package com.qihoo.yunpan.group.activity;

import android.content.DialogInterface;

class SaveConfirmListener implements DialogInterface.OnClickListener {

    final GroupFileSaver owner;
    final String savePath;

    SaveConfirmListener(GroupFileSaver saver, String path) {
        owner = saver;
        savePath = path;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.startSave(savePath);
        dialog.dismiss();
    }

}
