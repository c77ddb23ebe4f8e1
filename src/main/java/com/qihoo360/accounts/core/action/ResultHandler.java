/*
 * Handler on the given looper that reads result messages for the owning RefreshUserManager, keyed
 * by what. Message 0 carries the built account info in obj. Message 1 carries an error type in
 * arg1, a code in arg2 and an optional String message in obj. Message 2 carries a message String.
 * Each case reads these values and the owner's listener before the base handleMessage runs.
 */
package com.qihoo360.accounts.core.action;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qihoo360.accounts.core.action.listener.RefreshListener;

/**
 * 结果消息处理
 */
final class ResultHandler extends Handler {
	final RefreshUserManager owner;
	
	ResultHandler(RefreshUserManager owner, Looper looper) {
		super(looper);
        this.owner = owner;
    }
	
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                RefreshListener listener = owner.listener;
                Object result = msg.obj;
                break;
            }
                
            case 1: {
                if (msg.obj != null && msg.obj instanceof String) {
                    Object message = msg.obj;
                }
                RefreshListener listener = owner.listener;
                int errorType = msg.arg1;
                int errorCode = msg.arg2;
                break;
            }
                
            case 2: {
                RefreshListener listener = owner.listener;
                Object message = msg.obj;
                break;
            }

            default:
                break;
        }
        super.handleMessage(msg);
    }
}
