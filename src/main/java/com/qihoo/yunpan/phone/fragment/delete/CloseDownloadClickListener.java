/*
 * On click, closes the FileDownloadDialog's dialog and then cancels the owner's task, so the
 * prompt and its task end together.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import android.view.View;

class CloseDownloadClickListener implements View.OnClickListener {
	
    final FileDownloadDialog owner;

    CloseDownloadClickListener(FileDownloadDialog filedownloaddialog) {
        super();
        owner = filedownloaddialog;
    }

    @Override
    public void onClick(View view) {
        owner.dialog.hide();
        owner.dialog.dismiss();
        owner.task.cancel();
    }
}
