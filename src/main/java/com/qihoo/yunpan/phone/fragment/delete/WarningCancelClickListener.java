/*
 * Dismisses only the warning dialog it was built with, so cancelling starts no deletion and leaves
 * the owner's dialog field as it was.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import android.app.Dialog;
import android.view.View;

class WarningCancelClickListener implements android.view.View.OnClickListener {
    final DeleteFileTask owner;
    final Dialog dialog;

    WarningCancelClickListener(DeleteFileTask owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }

}
