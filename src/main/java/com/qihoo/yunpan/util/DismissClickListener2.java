package com.qihoo.yunpan.util;

import android.app.Dialog;
import android.view.View;

/**
 * Close-button handler. With a null dialog the click does nothing.
 */
final class DismissClickListener2 implements View.OnClickListener {
    private final Dialog mDialog;

    public DismissClickListener2(final Dialog dialog) {
        mDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (mDialog != null)
            mDialog.dismiss();
    }

}
