/*
 * Cancel button of the single-file delete prompt opened from the file action menu. It closes
 * deleteDialog if present and deletes nothing.
 */
package com.qihoo.yunpan;

import android.view.View;

final class FileDeleteCancelListener implements View.OnClickListener
{
    final FileActionCallback parent;
    
    FileDeleteCancelListener(final FileActionCallback parent) {
        super();
        this.parent = parent;
    }
    
    public final void onClick(final View view) {
        if (parent.activity.deleteDialog != null) {
            parent.activity.deleteDialog.dismiss();
        }
    }
}
