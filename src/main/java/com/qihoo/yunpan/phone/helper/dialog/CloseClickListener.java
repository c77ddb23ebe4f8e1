/*
 * Turns a view click into a DialogInterface.OnClickListener call whose which value is the view id
 * R.id.btnClose rather than a BUTTON_* constant; showCancelableProgressDialog wires it to its
 * close button.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.qihoo.yunpan.R;

final class CloseClickListener implements View.OnClickListener {
    final DialogInterface.OnClickListener listener;
    final Dialog dialog;

    CloseClickListener(DialogInterface.OnClickListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        listener.onClick(dialog, R.id.btnClose);
    }
}
