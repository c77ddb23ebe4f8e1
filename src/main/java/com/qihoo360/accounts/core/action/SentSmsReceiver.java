/*
 * Receives the sent-status broadcast for the registration SMS. On RESULT_OK it records the send
 * time, which starts SmsVerifyTask's 35-second window, and schedules the first status poll. Any
 * other result code is reported as error type 10002 with code 20005. Either way it unregisters
 * itself and clears the owner's reference, so each registered receiver handles one broadcast.
 */
package com.qihoo360.accounts.core.action;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 发送短彩信广播接收器
 */
final class SentSmsReceiver extends BroadcastReceiver {
    public static final String ACTION_SENT = "SENT_SMS_ACTION";
    final SmsRegister owner;
    
    SentSmsReceiver(SmsRegister owner) {
        this.owner = owner;
    }
    
    public static IntentFilter createIntentFilter() {
        return new IntentFilter(ACTION_SENT);
    }
    
    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (getResultCode()) {
            case Activity.RESULT_OK:
                // 发送成功
                owner.sentTime = System.currentTimeMillis();
                
                // 5s后查询
                owner.handler.postDelayed(owner.retryTask, 5000L);
                break;
                
            default:
                if (owner.callback != null) {
                    owner.callback.onError(10002, 20005, null);
                }
                break;
        }
        
        // 清理
        context.unregisterReceiver(this);
        // Clearing the field makes the next send create and register a new receiver.
        owner.sentReceiver = null;
    }
}
