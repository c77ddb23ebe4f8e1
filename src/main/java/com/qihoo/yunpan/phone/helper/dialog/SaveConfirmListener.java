/*
 * Turns a view click into a call on a DialogInterface.OnClickListener with the stored dialog and
 * BUTTON_POSITIVE; showSaveDialog wires it to its OK button, and it leaves dismissing to that
 * listener.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

final class SaveConfirmListener implements View.OnClickListener {
    final DialogInterface.OnClickListener listener;
    final Dialog dialog;

    SaveConfirmListener(DialogInterface.OnClickListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
