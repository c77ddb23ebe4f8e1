/*
 * Turns a view click into a DialogInterface.OnClickListener call whose which value is the view id
 * R.id.pathLayout, so the save dialog's listener can tell a path-row tap apart; it does not
 * dismiss.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.qihoo.yunpan.R;

final class PathClickListener implements View.OnClickListener {
    final DialogInterface.OnClickListener listener;
    final Dialog dialog;

    PathClickListener(DialogInterface.OnClickListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        listener.onClick(dialog, R.id.pathLayout);
    }
}
