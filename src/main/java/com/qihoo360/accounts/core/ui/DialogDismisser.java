/*
 * Closes a dialog when run, but only while the owning activity is not finishing and the dialog is
 * still showing.
 */
package com.qihoo360.accounts.core.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * {@link Runnable} that closes a specific {@link android.app.Dialog}.
 */
final class DialogDismisser implements Runnable {
    private final Dialog dialog;
    private final Context context;

    DialogDismisser(Context context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        // The context must be an Activity, or this cast throws ClassCastException.
        if (!((Activity) context).isFinishing() && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
