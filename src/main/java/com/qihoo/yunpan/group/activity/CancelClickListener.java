/*
 * Click handler for the download dialog's cancel view: it dismisses the dialog first, then cancels
 * the dialog's download task.
 */
package com.qihoo.yunpan.group.activity;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final GroupDownloadDialog owner;

    CancelClickListener(GroupDownloadDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onClick(View v) {
        owner.dialog.dismiss();
        owner.downloadTask.cancel();
    }
}
