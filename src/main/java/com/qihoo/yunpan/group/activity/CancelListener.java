/*
 * Cancel listener for the download dialog: when the dialog is cancelled, it cancels the dialog's
 * download task and does not dismiss anything itself.
 */
package com.qihoo.yunpan.group.activity;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {

    final GroupDownloadDialog owner;

    CancelListener(GroupDownloadDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.downloadTask.cancel();
    }
}
