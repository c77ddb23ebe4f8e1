/*
 * Starts the deletion once the user confirms. It dismisses the prompt, shows the owner's progress
 * dialog with the cancel listener, then asks the file manager to prepare the delete, handing the
 * dismissed dialog on to DeleteRequestCallback.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import android.content.DialogInterface;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;

import java.util.ArrayList;

class DeleteConfirmClickListener implements DialogInterface.OnClickListener {
    final DeleteFileTask owner;

    DeleteConfirmClickListener(DeleteFileTask owner) {
        this.owner = owner;
    }

    public void onClick(final DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.setProgressDialogVisibility(true, R.string.del_operation, owner.cancelListener);
        // getTarget() must return an ArrayList here or the cast throws; the shared helper token
        // travels on, so the cancel button and all later callbacks act on the same token.
        owner.mGlobalManager.getFileManager().prepareDelete(new DeleteRequestCallback(this, dialog), owner.helper,
                (ArrayList<FileNode>) owner.getTarget(), -1);
    }
}
