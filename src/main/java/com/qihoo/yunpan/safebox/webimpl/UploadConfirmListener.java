/*
 * Button handler for the export progress dialog. It dismisses the dialog and calls cancel on the
 * CloudSaveDialog that the activity also passed to exportFiles.
 */
package com.qihoo.yunpan.safebox.webimpl;

import android.content.DialogInterface;

import com.qihoo.yunpan.phone.fragment.AlbumHost.CloudSaveDialog;

class UploadConfirmListener implements DialogInterface.OnClickListener
{
    final CloudSaveDialog cloudSaveDialog;

    final SbDownloadManagerActivity activity;

    UploadConfirmListener(SbDownloadManagerActivity activity, CloudSaveDialog cloudSaveDialog)
    {
        this.activity = activity;
        this.cloudSaveDialog = cloudSaveDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        cloudSaveDialog.cancel();
    }
}
