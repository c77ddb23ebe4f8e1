/*
 * Button handler used as the OK button of the save-errors dialog; it only dismisses that dialog.
 */
package com.qihoo.yunpan.group.activity;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {

    final GroupFileSaver owner;

    DismissListener(GroupFileSaver saver) {
        owner = saver;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
