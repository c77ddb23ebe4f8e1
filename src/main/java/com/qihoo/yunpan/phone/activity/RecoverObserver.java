/*
 * Watches a RecoverBaseSession and, for state 3 only, forwards it to the activity's handler as
 * message 1003, so the view is updated on the handler's thread.
 */
package com.qihoo.yunpan.phone.activity;

import android.os.Message;

import com.qihoo360.mobilesafe.businesscard.session.recover.RecoverBaseSession;

import java.util.Observable;
import java.util.Observer;

/**
 * 恢复进度观察者
 */
class RecoverObserver implements Observer {
    final ContactsRecordActivity activity;
    
    RecoverObserver(ContactsRecordActivity activity) {
        this.activity = activity;
    }
    
    // 收到状态变更通知
    @Override
    public void update(Observable observable, Object data) {
        // The observable must be a RecoverBaseSession; any other kind throws ClassCastException.
        RecoverBaseSession rbSession = (RecoverBaseSession) observable;
        if (rbSession.getState() == 3) {
            Message msg = new Message();
            msg.what = 1003;
            msg.obj = rbSession;
            
            // 发送消息到handler
            activity.handler.sendMessage(msg);
        }
    }
}
