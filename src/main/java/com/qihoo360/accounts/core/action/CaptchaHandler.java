/*
 * Delivers captcha outcomes on the looper's thread. Message 0 hands the RawResponse in obj to the
 * owner's listener as a result, and message 1 hands arg2 to it as a state.
 */
package com.qihoo360.accounts.core.action;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qihoo360.accounts.core.action.model.RawResponse;

final class CaptchaHandler extends Handler {
    
    final CaptchaRequester owner;

    CaptchaHandler(final CaptchaRequester CaptchaRequester, final Looper looper) {
        super(looper);
        this.owner = CaptchaRequester;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
        case 0:
            owner.listener.setResult((RawResponse) msg.obj);
            break;
        case 1:
            // arg2 carries the action code that CaptchaTask.onError puts there; the 10000 in arg1
            // is not used here.
            owner.listener.setState(msg.arg2);
            break;
        default:
            break;
        }
        super.handleMessage(msg);
    }
}
