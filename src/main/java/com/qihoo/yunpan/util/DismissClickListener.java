/*
 * A click listener whose only action is to dismiss the dialog it was built with; a null dialog
 * makes clicks do nothing.
 */
package com.qihoo.yunpan.util;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    private final Dialog mDialog;

    public DismissClickListener(final Dialog dialog) {
        mDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (mDialog != null)
            mDialog.dismiss();
    }

}
