/*
 * Handles the progress dialog button of a CreateFolderTask: it closes that dialog and sets the
 * task's cancel token, which CreateFolderCallback checks before acting.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import android.content.DialogInterface;

class CreateDismissListener implements DialogInterface.OnClickListener {
    final CreateFolderTask owner;
    CreateDismissListener(CreateFolderTask createfoldertask) {
    	owner = createfoldertask;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        owner.status.cancel();
    }
}
