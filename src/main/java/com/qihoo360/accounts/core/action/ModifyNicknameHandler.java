/*
 * Receives nickname results from ModifyNicknameManager and ModifyNicknameTask on the Looper given
 * at construction. what 0 marks success with a CommonResponse in obj, what 1 marks a failure with
 * arg1, arg2 and an optional String message, and other codes pass to the base Handler unchanged.
 */
package com.qihoo360.accounts.core.action;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qihoo360.accounts.core.action.callback.ShowHideHandler;

final class ModifyNicknameHandler extends Handler {
    final ModifyNicknameManager manager;

    ModifyNicknameHandler(ModifyNicknameManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case ModifyNicknameManager.MSG_SUCCESS: {
        	ShowHideHandler listener = manager.listener;
            break;
        }
        case ModifyNicknameManager.MSG_FAILURE: {
            if (msg.obj != null && (msg.obj instanceof String)) {
            	String modifyError = (String)msg.obj;
            }
            ShowHideHandler listener = manager.listener;
            int arg1 = msg.arg1;
            int arg2 = msg.arg2;
            break;
        }
        default:
            break;
        }
        super.handleMessage(msg);
    }
}
