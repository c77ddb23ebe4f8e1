/*
 * Closes the create-folder name dialog when its cancel button is tapped; the stored
 * CreateFolderTask is kept but not used by the click.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import android.app.Dialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final CreateFolderTask owner;
    final Dialog dialog;

    CancelClickListener(CreateFolderTask createfoldertask, Dialog dialog1) {
        owner = createfoldertask;
        dialog = dialog1;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
