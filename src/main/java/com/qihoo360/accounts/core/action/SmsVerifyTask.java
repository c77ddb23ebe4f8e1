/*
 * One poll of the SMS registration status. A parsed response with data fills the owner's
 * AccountInfo. A result of "yes" then reports it through onResult, code 1020302 schedules another
 * poll, and any other code reports error type 10000 with the server code and message. An
 * unparsable response or one without data leads to another poll, and transport failures report
 * type 10001.
 */
package com.qihoo360.accounts.core.action;

import com.qihoo360.accounts.core.action.model.AccountInfo;
import com.qihoo360.accounts.core.action.request.response.SmsVerifyResponseParser;
import com.qihoo360.accounts.core.http.PostRequestSource;
import com.qihoo360.accounts.core.http.wrapper.AsyncStringPostRequestWrapper;

final class SmsVerifyTask extends AsyncStringPostRequestWrapper {
    /** 需要继续轮询的返回码 */
    private static final int SUCCESS_CODE = 1020302;
    
    final SmsRegister owner;
    
    public SmsVerifyTask(SmsRegister owner, PostRequestSource request) {
        super(request);
        this.owner = owner;
    }
    
    /**
     * Polls again only within 35 seconds of the send. For a send at t=0, a reply at t=30s posts
     * another poll 5s later, while a reply at t=36s reports 10002/20006 instead.
     */
    private void applyRequestInfo() {
        if (System.currentTimeMillis() - owner.sentTime < 35000L) {
            // 5s后重试
            owner.handler.postDelayed(owner.retryTask, 5000L);
        } else if (owner.callback != null) {
            owner.callback.onError(10002, 20006, null);
        }
    }

    @Override
    public final void onError(int transportError) {
        if (owner.callback != null) {
            owner.callback.onError(10001, transportError, null);
        }
    }
    
    @Override
    protected final void onResponse(String response) {
        SmsVerifyResponseParser result = new SmsVerifyResponseParser();
        if (result.parse(response) && result.data != null) {
            // The result is filled before the status check, so owner.result holds the latest data
            // even while polling continues.
            owner.result = new AccountInfo();
            
            if (result.data != null) {
                owner.result.appId = result.data.appId;
                owner.result.accountName = result.data.token;
                owner.result.qCookie = result.data.sessionId;
                owner.result.tCookie = result.data.secret;
                owner.result.authSecret = result.data.secret;
            }
            
            if ("yes".equals(result.data.result)) {
                if (owner.callback != null) {
                    owner.callback.onResult(owner.result);
                }
            } else {
                // 相应码
                if (SUCCESS_CODE == result.data.code) {
                    applyRequestInfo();
                } else {
                    int code = result.data.code;
                    owner.callback.onError(10000, code, result.data.message);
                }
            }
        } else {
            applyRequestInfo();
        }
    }
}
