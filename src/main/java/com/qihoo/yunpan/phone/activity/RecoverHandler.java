/*
 * Applies restore events to the contacts page: 1002 switches the page to its progress state, and
 * 1003 carries a RecoverBaseSession whose counts update the progress text.
 */
package com.qihoo.yunpan.phone.activity;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.mobilesafe.businesscard.session.recover.RecoverBaseSession;

/**
 * 恢复事件监听
 */
class RecoverHandler extends Handler {
    final ContactsRecordActivity activity;
    
    RecoverHandler(ContactsRecordActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1002:
            activity.showState(ContactsState.Progress);
            break;
        case 1003: {
            RecoverBaseSession v = (RecoverBaseSession) msg.obj;
            if (v != null) {
                // The count is recorded and shown only while progressDialog3 is open; 40 of 120
                // gives the text 正在恢复： followed by 40/120 on a new line.
                if (activity.progressDialog3 != null && activity.progressDialog3.isShowing()) {
                    activity.recoveredCount = v.getCount();
                    String s = "正在恢复：\n" + v.getCount() + "/" + v.getTotalCount();
                    activity.messageView.setText(s);
                }
            }
            break;
        }
        }
    }
}
