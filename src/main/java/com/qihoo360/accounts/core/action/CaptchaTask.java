/*
 * Runs the captcha POST as raw bytes and posts the outcome to the owner's handler instead of
 * calling the listener directly.
 */
package com.qihoo360.accounts.core.action;

import com.qihoo360.accounts.core.action.model.RawResponse;
import com.qihoo360.accounts.core.http.PostRequestSource;
import com.qihoo360.accounts.core.http.wrapper.AsyncBytesPostRequestWrapper;

import java.util.ArrayList;

final class CaptchaTask extends AsyncBytesPostRequestWrapper {
    
    final CaptchaRequester owner;

    CaptchaTask(final CaptchaRequester o, PostRequestSource pp, ArrayList<String> params) {
        super(pp, params);
        this.owner = o;
    }

    @Override
    public final void onError(int action) {
    	// Sends what 1 with 10000 in arg1 and the failing action in arg2; CaptchaHandler forwards
    	// only arg2 to setState.
    	owner.handler.obtainMessage(1, 10000, action).sendToTarget();
    }
    
    @Override
    protected final void onSuccess(byte[] responseBytes) {
        RawResponse response = new RawResponse();
        response.body = responseBytes;
        // The charset comes from the "sc" entry that CaptchaRequester asked the wrapper to
        // capture.
        response.charset = getParams().get("sc");
        owner.handler.obtainMessage(0, response).sendToTarget();
    }
}
