/*
 * Wraps a caller's click listener so that the dialog closes first and the wrapped listener then
 * runs with the same view; UpdateDialog installs it on a button when it is given a listener.
 */
package com.qihoo.yunpan.update;

import android.view.View;

/**
 * Dismisses the dialog, then passes the click on.
 */
final class DismissThenClickListener implements View.OnClickListener {

    final UpdateDialog dialog;

    private View.OnClickListener listener;

    public DismissThenClickListener(UpdateDialog dialog,
            View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        // The listener must be non-null; UpdateDialog wraps only non-null listeners.
        this.listener.onClick(v);
    }

}
