/*
 * Cancel button of the cleanList confirmation. It closes confirmDialog if present, deletes nothing
 * and leaves the current selection in place.
 */
package com.qihoo.yunpan;

import android.view.View;

final class DownloadListDeleteCancelListener implements View.OnClickListener
{
    final DownloadListClickListener parent;
    
    DownloadListDeleteCancelListener(final DownloadListClickListener parent) {
        super();
        this.parent = parent;
    }
    
    public final void onClick(final View view) {
        if (parent.activity.confirmDialog != null) {
            parent.activity.confirmDialog.dismiss();
        }
    }
}
