/*
 * Confirm button of the cleanList prompt. It closes confirmDialog, then runs FileDeleteTask with
 * deleteAll false, so only the files in selectedFiles are removed.
 */
package com.qihoo.yunpan;

import android.view.View;

final class DownloadListDeleteConfirmListener implements View.OnClickListener
{
    final DownloadListClickListener parent;

    DownloadListDeleteConfirmListener(final DownloadListClickListener parent) {
        super();
        this.parent = parent;
    }

    public final void onClick(final View view) {
        if (parent.activity.confirmDialog != null) {
            parent.activity.confirmDialog.dismiss();
        }
        new FileDeleteTask(parent.activity, false).execute();
    }
}
