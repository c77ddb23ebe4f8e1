/*
 * Dialog button handler that cancels the gallery's running task and closes the dialog. The task id
 * is read from the tag of the progress dialog's close button, which must hold a Long.
 */
package com.qihoo.yunpan.phone.fragment;

import android.content.DialogInterface;
import android.widget.ImageButton;

import com.qihoo.yunpan.R;

class GalleryDeleteListener implements DialogInterface.OnClickListener {
    final GalleryFragment gallery;

    GalleryDeleteListener(GalleryFragment fragment) {
        this.gallery = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        long taskId = (Long)((ImageButton)this.gallery.progressDialog.findViewById(R.id.btnClose)).getTag();
        this.gallery.manager.getTaskManager().cancelTask(taskId);
        dialog.dismiss();
    }
}
