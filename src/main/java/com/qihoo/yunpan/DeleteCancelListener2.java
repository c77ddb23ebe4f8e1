package com.qihoo.yunpan;

import android.view.View;

final class DeleteCancelListener2 implements View.OnClickListener
{
    final DownloadListClickListener parent;
    
    DeleteCancelListener2(final DownloadListClickListener parent) {
        super();
        this.parent = parent;
    }
    
    /**
     * Cancel only closes the confirm dialog; the selection and edit mode stay as they are.
     */
    public final void onClick(final View view) {
        if (parent.activity.confirmDialog != null) {
            parent.activity.confirmDialog.dismiss();
        }
    }
}
