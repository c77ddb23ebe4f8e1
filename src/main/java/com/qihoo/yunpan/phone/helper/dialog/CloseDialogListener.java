/*
 * Dismisses the stored dialog when its view is clicked, doing nothing if the dialog is null; the
 * share dialog's cancel button uses it.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.app.Dialog;
import android.view.View;

final class CloseDialogListener implements View.OnClickListener {
    final Dialog dialog;

    CloseDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
