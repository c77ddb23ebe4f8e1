/*
 * Closes the dialog of the AutoBackupClickListener's activity when a view is clicked; if that
 * dialog is null, the click does nothing.
 */
package com.qihoo.yunpan;

import android.view.View;

final class TaskDismissClickListener implements View.OnClickListener {
    final AutoBackupClickListener host;

    TaskDismissClickListener(AutoBackupClickListener listener) {
        this.host = listener;
    }

    @Override
    public final void onClick(View view) {
        if (this.host.activity.dialog != null) {
            this.host.activity.dialog.dismiss();
        }
    }
}
