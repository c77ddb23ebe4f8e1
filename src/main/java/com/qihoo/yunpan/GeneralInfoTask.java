/*
 * Asks connectHelper to close the link for SendFileActivity.qrCodeInfo. When a reply comes back,
 * it posts message 203 at once with the reply's errmsg, which the send-file handler shows as the
 * disconnect reason. A null reply, or no QR info, sends nothing.
 */
package com.qihoo.yunpan;

import android.os.Message;

import com.qihoo.yunpan.http.model.GeneralInfo;

final class GeneralInfoTask implements Runnable
{
    final SendFileActivity activity;
    
    GeneralInfoTask(final SendFileActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        if (SendFileActivity.qrCodeInfo != null) {
        	final GeneralInfo closeLink = this.activity.connectHelper.closeLink(SendFileActivity.qrCodeInfo);
            if (closeLink != null) {
                final Message message = new Message();
                message.what = 203;
                message.obj = closeLink.errmsg;
                this.activity.handler.sendMessage(message);
            }
        }
    }
}
