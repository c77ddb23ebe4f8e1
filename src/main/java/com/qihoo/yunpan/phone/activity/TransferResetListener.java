/*
 * Dialog button handler that resumes all downloads and uploads and dismisses its own dialog; it
 * does not update the control panel.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.DialogInterface;

class TransferResetListener implements DialogInterface.OnClickListener {
    final TransferActivity activity;

    TransferResetListener(TransferActivity transferActivity) {
        activity = transferActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TransferActivity.coreManager. getDownloadManager(). resumeAll();
        TransferActivity.coreManager. getUploadManager(). resumeAll();
        dialog. dismiss();
    }

}
