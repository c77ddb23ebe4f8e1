/*
 * Timer task that runs on the timer's thread and passes the hide request to the view's handler, so
 * the view itself is touched only on the handler's thread.
 */
package com.qihoo.yunpan.phone.widget.biz;

import android.os.Message;

import java.util.TimerTask;

class HideTransferViewTask extends TimerTask {
    final TransferProgressView progressView;
    
    HideTransferViewTask(TransferProgressView progressView) {
        this.progressView = progressView;
    }
    
    @Override
    public void run() {
        Message msg = new Message();
        // 1 is the one message TransferViewHandler acts on.
        msg.what = 1;
        progressView.handler.sendMessage(msg);
    }
}
