/*
 * Moves EmailRegister outcomes onto the looper's thread and unpacks them for the ResultHandler.
 * what 0 carries an AccountInfo; what 1 carries the category in arg1, the code in arg2 and an
 * optional String message in obj; what 11 triggers onReady.
 */
package com.qihoo360.accounts.core.action;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qihoo360.accounts.core.action.model.AccountInfo;

final class EmailHandler extends Handler {
    
    final EmailRegister owner;

    EmailHandler(final EmailRegister registrar, final Looper looper) {
        super(looper);
        this.owner = registrar;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
        case 0:
            owner.listener.onResult((AccountInfo) msg.obj);
            break;
        case 1:
            String message = null;
            // Any obj that is not a String, including null, is passed on as a null message.
            if (msg.obj != null && msg.obj instanceof String) {
                message = (String) msg.obj;
            }
            owner.listener.onError(msg.arg1, msg.arg2, message);
            break;
        case 11:
            owner.listener.onReady();
            break;
        default:
            break;
        }
        super.handleMessage(msg);
    }
}
