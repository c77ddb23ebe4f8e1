/*
 * Turns a view click into a call on a DialogInterface.OnClickListener with the stored dialog and
 * BUTTON_POSITIVE; showDoubleBlueDialog wires it to its OK button, and it leaves dismissing to
 * that listener.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

final class ConfirmDialogListener implements View.OnClickListener {
    final DialogInterface.OnClickListener listener;
    final Dialog dlg;

    ConfirmDialogListener(DialogInterface.OnClickListener listener, Dialog dlg) {
        this.listener = listener;
        this.dlg = dlg;
    }

    @Override
    public void onClick(View v) {
        listener.onClick(dlg, DialogInterface.BUTTON_POSITIVE);
    }
}
