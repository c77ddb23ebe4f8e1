/*
 * Wraps one AlertDialog built in the constructor. show, isShowing and dismiss pass straight
 * through to it, so the same instance can be shown again after it is dismissed.
 */
package com.qihoo360.groupshare.sharenearby;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** A message with a confirm and a cancel button; a null listener just closes the dialog. */
public class CommonDialog {
    private final AlertDialog dialog;

    /**
     * message, positiveText and negativeText are string resource ids, not literal text.
     */
    public CommonDialog(Context context, int message, int positiveText, DialogInterface.OnClickListener positive,
            int negativeText, DialogInterface.OnClickListener negative) {
        dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(positiveText, positive)
                .setNegativeButton(negativeText, negative)
                .create();
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
