/*
 * Confirm button of the upload prompt. It closes confirmDialog, then passes the stored file to the
 * activity's uploadToAlbum.
 */
package com.qihoo.yunpan;

import android.view.View;

import java.io.File;

final class FileSaveConfirmListener implements View.OnClickListener
{
    final FileActionCallback parent;
    /**
     * Fixed when the prompt is built, so later changes to the adapter's selected item do not
     * change what is uploaded.
     */
    private final File file;
    
    FileSaveConfirmListener(final FileActionCallback parent, final File file) {
        super();
        this.parent = parent;
        this.file = file;
    }
    
    public final void onClick(final View view) {
        if (parent.activity.confirmDialog != null) {
            parent.activity.confirmDialog.dismiss();
        }
        parent.activity.uploadToAlbum(file);
    }
}
