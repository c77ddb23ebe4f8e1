/*
 * Dialog button handler that pauses all downloads and uploads, then dismisses the dialog it was
 * passed rather than the shared static one.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.DialogInterface;

class TransferPauseListener implements DialogInterface.OnClickListener {
    final TransferActivity activity;

    TransferPauseListener(TransferActivity transferActivity) {
        activity = transferActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TransferActivity.coreManager. getDownloadManager(). pauseAll();
        TransferActivity.coreManager. getUploadManager(). pauseAll();
        dialog. dismiss();
    }

}
