package com.qihoo360.groupshare.main;

import android.app.ProgressDialog;
import android.content.Context;

/** A spinner with a message while the chooser prepares something. */
public class LoadingDialog extends ProgressDialog {
    public LoadingDialog(Context context, int message) {
        super(context);
        setMessage(context.getString(message));
        setCancelable(true);
    }

    public void release() {
        if (isShowing()) {
            dismiss();
        }
    }
}
