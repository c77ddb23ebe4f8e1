/*
 * When the dialog it is registered on is cancelled, cancels the FileDownloadDialog's task, as the
 * close button does.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import android.content.DialogInterface;

class FileDownloadCancelListener implements DialogInterface.OnCancelListener {

    final FileDownloadDialog owner;

    FileDownloadCancelListener(FileDownloadDialog filedownloaddialog) {
       super();
        owner = filedownloaddialog;
    }

    @Override
    public void onCancel(DialogInterface dialoginterface) {
        owner.task.cancel();
    }
}
