/*
 * Dismisses the dialog it is attached to, then cancels the owner task's shared CancelToken, which
 * the delete callbacks check before reporting anything.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import android.content.DialogInterface;

class DeleteCancelClickListener implements DialogInterface.OnClickListener {
    final DeleteFileTask owner;

    DeleteCancelClickListener(DeleteFileTask owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.helper.cancel();
    }
}
