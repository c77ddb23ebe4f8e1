/*
 * Handler that runs hideNewAddZone on its own thread when it receives message 1, the message
 * HideTransferViewTask sends. All other messages are ignored.
 */
package com.qihoo.yunpan.phone.widget.biz;

import android.os.Handler;
import android.os.Message;

class TransferViewHandler extends Handler {
    final TransferProgressView progressView;
    
    TransferViewHandler(TransferProgressView progressView) {
        this.progressView = progressView;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                progressView.hideNewAddZone();
                break;
        }
    }
}
