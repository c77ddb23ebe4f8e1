/*
 * Asks connectHelper to create a link for the shared SendFileActivity.qrCodeInfo and reports the
 * outcome to the activity's handler 500 ms later. A null reply posts 203 with a network-check
 * message. An errno other than "0" posts 203 with the server's error text. On success the upload
 * size and count limits are stored for the file picker and 202 is posted with the token.
 */
package com.qihoo.yunpan;

import android.os.Message;

import com.qihoo.yunpan.http.model.QRCodeCreateInfo;

final class CreateQrCodeTask implements Runnable
{
    final SendFileActivity activity;
    
    CreateQrCodeTask(final SendFileActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        // When no QR info is set, the task sends nothing, so the screen receives no message.
        if (SendFileActivity.qrCodeInfo != null) {
        	final QRCodeCreateInfo createLink = this.activity.connectHelper.createLink(SendFileActivity.qrCodeInfo);
            if (createLink == null) {
                final Message message = new Message();
                message.what = 203;
                message.obj = this.activity.getString(R.string.p2_none_network_check_setttings);
                this.activity.handler.sendMessageDelayed(message, 500L);
                return;
            }
            if (!createLink.errno.equals("0")) {
                final Message message2 = new Message();
                message2.what = 203;
                message2.obj = createLink.getErrorMsg();
                this.activity.handler.sendMessageDelayed(message2, 500L);
                return;
            }
            SendFileActivity$SelectFilesActivity.MAX_SIZE = createLink.upsize;
            SendFileActivity$SelectFilesActivity.SDK_LIMIT = createLink.uplimits;
            final Message message3 = new Message();
            message3.what = 202;
            message3.obj = createLink.pspcodetoken;
            this.activity.handler.sendMessageDelayed(message3, 500L);
        }
    }
}
