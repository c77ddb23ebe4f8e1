/*
 * Cancel button of the clear prompt on the download manager screen. It only closes the activity's
 * delete dialog, if one exists.
 */
package com.qihoo.yunpan;

import android.view.View;

final class ClearCancelListener implements View.OnClickListener
{
    final DownloadManagerClickListener parent;
    
    ClearCancelListener(final DownloadManagerClickListener parent) {
        super();
        this.parent = parent;
    }
    
    public final void onClick(final View view) {
        if (parent.activity.deleteDialog != null) {
            parent.activity.deleteDialog.dismiss();
        }
    }
}
