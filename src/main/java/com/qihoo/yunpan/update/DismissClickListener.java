/*
 * Click handler that only dismisses the dialog it was built for; UpdateDialog uses it when a
 * button is given no listener of its own.
 */
package com.qihoo.yunpan.update;

import android.view.View;

/**
 * Dismisses the dialog.
 */
final class DismissClickListener implements android.view.View.OnClickListener {

    final UpdateDialog dialog;

    DismissClickListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }

}
