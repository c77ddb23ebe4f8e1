/*
 * Wraps an AlertDialog that is built once from string resource ids and exposes only show,
 * isShowing and dismiss. The short constructor makes the dialog cancelable by the back key and by
 * touches outside it.
 */
package com.qihoo360.groupshare.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** A titled question with a confirm and a cancel button; a null listener just closes it. */
public class ConfirmDialog {
    private final AlertDialog dialog;

    /**
     * Every int argument is a resource id, for the title, the message and the two button labels.
     */
    public ConfirmDialog(Context context, int title, int message, int positiveText,
            DialogInterface.OnClickListener positive, int negativeText, DialogInterface.OnClickListener negative) {
        this(context, title, message, positiveText, positive, negativeText, negative, true, true);
    }

    public ConfirmDialog(Context context, int title, int message, int positiveText,
            DialogInterface.OnClickListener positive, int negativeText, DialogInterface.OnClickListener negative,
            boolean cancelable, boolean cancelOnTouchOutside) {
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, positive)
                .setNegativeButton(negativeText, negative)
                .setCancelable(cancelable)
                .create();
        // Touch-outside cancelling is set on the built dialog because the builder has no setter
        // for it.
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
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
