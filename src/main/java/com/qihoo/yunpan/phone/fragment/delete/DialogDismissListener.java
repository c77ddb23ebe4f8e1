/*
 * Click handler for the rename dialog's cancel button; it closes the dialog it was given and does
 * nothing else with its owning operation.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final Dialog dialog;
    final RenameOperation owner;

    DialogDismissListener(final RenameOperation owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
