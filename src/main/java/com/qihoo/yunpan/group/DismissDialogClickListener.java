/*
 * Closes the dialog reached through holder.file.dialog when a view is clicked, and does nothing if
 * that dialog is null.
 */
package com.qihoo.yunpan.group;

import android.view.View;

/**
 * 类DismissDialogClickListener.java : 关闭dialog
 *
 */
final class DismissDialogClickListener implements View.OnClickListener {
    final FailedOpenFileClickListener holder;

    DismissDialogClickListener(FailedOpenFileClickListener holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // The null check makes a click harmless before a dialog exists or after the field is
        // cleared.
        if (holder.file.dialog != null) {
            holder.file.dialog.dismiss();
        }
    }
}
