/*
 * Confirm button of the single-file delete. It closes confirmDialog, replaces selectedFiles with
 * only this file, then runs FileDeleteTask with deleteAll false.
 */
package com.qihoo.yunpan;

import android.view.View;

import com.qihoo.yunpan.db.dao.model.YunFile;

final class SingleDeleteListener implements View.OnClickListener
{
    final DownloadItemActionListener parent;
    private final YunFile file;
    
    SingleDeleteListener(final DownloadItemActionListener parent, final YunFile file) {
        super();
        this.parent = parent;
        this.file = file;
    }
    
    public final void onClick(final View view) {
        if (parent.activity.confirmDialog != null) {
            parent.activity.confirmDialog.dismiss();
        }
        // Clearing first discards any multi-selection, so only this one record is deleted.
        parent.activity.selectedFiles.clear();
        parent.activity.selectedFiles.put(this.file.nid, this.file);
        new FileDeleteTask(parent.activity, false).execute();
    }
}
