/*
 * Delivers login results on the thread of the Looper passed in, turning each what-code from
 * LoginManager into a call on the manager's listener. Success hands over the AccountInfo in obj,
 * failure passes arg1, arg2 and an optional String message, code 11 calls onBegin and code 12
 * calls onEnd.
 */
package com.qihoo360.accounts.core.action;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qihoo360.accounts.core.action.model.AccountInfo;

final class LoginHandler extends Handler {
    final LoginManager manager;

    LoginHandler(LoginManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case LoginManager.MSG_SUCCESS: {
            AccountInfo accountInfo = (AccountInfo) msg.obj;
            manager.listener.onSuccess(accountInfo);
            break;
        }
        case LoginManager.MSG_FAILURE: {
            manager.listener.onFail(msg.arg1, msg.arg2, (String) msg.obj);
            break;
        }
        case LoginManager.MSG_NEED_CAPTCHA: {
            manager.listener.onBegin();
            break;
        }
        case LoginManager.MSG_NEED_SMS: {
            manager.listener.onEnd();
            break;
        }
        default:
            break;
        }
        super.handleMessage(msg);
    }
}
