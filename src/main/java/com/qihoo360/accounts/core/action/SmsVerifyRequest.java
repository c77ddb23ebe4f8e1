/*
 * Handles the reply to the request that asks the server to send an SMS code. A transport error
 * reports category 10001, an unparseable reply reports 10002 with 20001, and a server error code
 * reports 10000 with its message. Only error code 0 moves on to owner.startListening, which begins
 * waiting for the SMS.
 */
package com.qihoo360.accounts.core.action;

import com.qihoo360.accounts.core.action.request.response.SmsVerifyResponseParser;
import com.qihoo360.accounts.core.http.PostRequestSource;
import com.qihoo360.accounts.core.http.wrapper.AsyncStringPostRequestWrapper;

/**
 * 发送短信验证码
 */
final class SmsVerifyRequest extends AsyncStringPostRequestWrapper {
    
    final DownSmsRegister owner;

    public SmsVerifyRequest(final DownSmsRegister registrar, PostRequestSource source) {
        super(source);
        this.owner = registrar;
    }

    @Override
    public final void onError(final int action) {
        if (owner.listener2 != null) {
            owner.listener2.onError(10001, action, null);
        }
    }

    @Override
    protected final void onSuccess(final String response) {
        SmsVerifyResponseParser parser = new SmsVerifyResponseParser();
        if (!parser.parse(response)) {
            if (owner.listener2 != null) {
                owner.listener2.onError(10002, 20001, null);
            }
            return;
        }

        if (parser.errorCode != 0) {
            if (owner.listener2 != null) {
                owner.listener2.onError(10000, parser.errorCode, parser.errorMessage);
            }
            return;
        } else {
            // If register was called with autoSubmit true, startListening does nothing and the
            // caller must call submitCode itself.
            owner.startListening();
        }
    }

}
