/*
 * Receives password-change results on the constructor's Looper. Success carries the request
 * wrapper's parameter map, from which Q and T are read, and failure carries arg1, arg2 and an
 * optional String message.
 */
package com.qihoo360.accounts.core.action;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qihoo360.accounts.core.action.callback.OpenCloseHandler;

import java.util.Map;

final class ModifyPwdHandler extends Handler {
    final ModifyPwdManager manager;

    ModifyPwdHandler(ModifyPwdManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case ModifyPwdManager.MSG_SUCCESS: {
            // The cast is unchecked; ModifyPwdTask puts the wrapper's parameter map here, which
            // may be null.
            Map<String, String> resultMap = (Map<String, String>) msg.obj;
            // A null map or an absent key gives an empty string instead of null.
            String qid = (resultMap != null && resultMap.containsKey("Q")) ? resultMap.get("Q") : "";
            String token = (resultMap != null && resultMap.containsKey("T")) ? resultMap.get("T") : "";
        	OpenCloseHandler listener = manager.listener;
            break;
        }
        case ModifyPwdManager.MSG_FAILURE: {
            if (msg.obj != null && (msg.obj instanceof String)) {
            	String modifyError = (String)msg.obj;
            }
            OpenCloseHandler listener = manager.listener;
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
