/*
 * Passes the file list and SendFileActivity.qrCodeInfo to connectHelper.syncFileByNids. It posts
 * the result unchanged as message 200 to the activity's handler after 500 ms. SendFileHandler then
 * shows that result and treats null as no data.
 */
package com.qihoo.yunpan;

import android.os.Message;

import com.qihoo.yunpan.http.model.QRCodeSyncFileInfo;

import java.util.ArrayList;

final class SyncFilesTask implements Runnable
{
    final SendFileActivity activity;
    private final ArrayList files;
    
    SyncFilesTask(final SendFileActivity activity, final ArrayList files) {
        this.activity = activity;
        this.files = files;
    }
    
    @Override
    public final void run() {
    	final QRCodeSyncFileInfo syncFile = this.activity.connectHelper.syncFileByNids(this.files, SendFileActivity.qrCodeInfo);
        final Message message = new Message();
        message.what = 200;
        message.obj = syncFile;
        this.activity.handler.sendMessageDelayed(message, 500L);
    }
}
