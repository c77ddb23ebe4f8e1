/*
 * Cancel button of the single-file delete prompt from the download item menu. It closes
 * confirmDialog if present and leaves the files and the selection unchanged.
 */
package com.qihoo.yunpan;

import android.view.View;

final class SingleDeleteCancelListener implements View.OnClickListener
{
    final DownloadItemActionListener parent;
    
    SingleDeleteCancelListener(final DownloadItemActionListener parent) {
        super();
        this.parent = parent;
    }
    
    public final void onClick(final View view) {
        if (parent.activity.confirmDialog != null) {
            parent.activity.confirmDialog.dismiss();
        }
    }
}
