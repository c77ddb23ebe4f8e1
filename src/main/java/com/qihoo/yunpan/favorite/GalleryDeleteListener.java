/*
 * Confirm handler that removes the transfer task whose node id is tagged on the options dialog's
 * close button, then dismisses the dialog.
 */
package com.qihoo.yunpan.favorite;

import android.content.DialogInterface;
import android.widget.ImageButton;

import com.qihoo.yunpan.R;

class GalleryDeleteListener implements DialogInterface.OnClickListener {

    final GalleryFragment fragment;

    GalleryDeleteListener(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ImageButton closeButton1 = (ImageButton) fragment.optionsDialog.findViewById(R.id.btnClose);
        // The tag must be a non-null Long, or unboxing fails.
        long nodeId = (Long) closeButton1.getTag();
        fragment.cloudManager.getTransferManager().removeTask(nodeId);
        dialog.dismiss();
    }
}
