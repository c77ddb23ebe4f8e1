/*
 * Button in the save dialog that opens the folder picker instead of using the shown path, then
 * closes the dialog; the save continues in onActivityResult.
 */
package com.qihoo.yunpan.group.activity;

import android.content.DialogInterface;

class SelectDirClickListener implements DialogInterface.OnClickListener {

    final GroupFileSaver owner;

    SelectDirClickListener(GroupFileSaver saver) {
        owner = saver;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.startSelectDirActivity();
        dialog.dismiss();
    }
}
