/*
 * Handles the token response for RefreshUserManager and posts the outcome to its handler. Message
 * 0 carries account info, message 1 an error type, code and message, and message 2 the message for
 * server code 1042. On code 0 it takes the Q and T cookies from the request params, falling back
 * to the response's qid and token and then to the constructor's account and password. It builds an
 * AccountInfo only when the response names an account.
 */
package com.qihoo360.accounts.core.action;

import android.text.TextUtils;

import com.qihoo360.accounts.core.action.model.AccountInfo;
import com.qihoo360.accounts.core.action.request.response.RegisterResponseParser;
import com.qihoo360.accounts.core.http.PostRequestSource;
import com.qihoo360.accounts.core.http.wrapper.AsyncStringPostRequestWrapper;

import java.util.Map;

final class TokenRequestCallback extends AsyncStringPostRequestWrapper {
    final RefreshUserManager owner;
    final String account;
    final String password;
    final String appId;
    
    TokenRequestCallback(RefreshUserManager owner, PostRequestSource source, String account, String password, String appId) {
        super(source);
        this.owner = owner;
        this.account = account;
        this.password = password;
        this.appId = appId;
    }
    
    @Override
    protected final void onResponse(String response) {
        RegisterResponseParser parser = new RegisterResponseParser();
        if (parser.parse(response) && parser.code == 0) {
            String q, t;
            Map<String, String> params = getParams();
            // A null map or missing key becomes an empty string, so the fallback below applies.
            if (params != null && params.containsKey("Q")) {
                q = params.get("Q");
            } else {
                q = "";
            }
            if (params != null && params.containsKey("T")) {
                t = params.get("T");
            } else {
                t = "";
            }
            
            // Example: params with Q "abc" but no T take both the qid and token from the flag. If
            // either of those is empty, both become account and password, so Q and T come from the
            // same source.
            if ((TextUtils.isEmpty(q) || TextUtils.isEmpty(t)) && parser.flag != null) {
                q = parser.flag.qid;
                t = parser.flag.token;
                if (TextUtils.isEmpty(q) || TextUtils.isEmpty(t)) {
                    q = account;
                    t = password;
                }
            }
            
            if (parser.flag != null && !TextUtils.isEmpty(parser.flag.accountName)) {
                AccountInfo result = new AccountInfo();
                
                result.uid = parser.flag.uid;
                result.pid = parser.flag.pid;
                result.appId = appId;
                result.accountName = parser.flag.accountName;
                result.qCookie = q;
                result.tCookie = t;
                result.uid = parser.flag.uid;
                result.sn = parser.flag.sn;
                result.pid = parser.flag.pid;
                // Any nonzero isNew value, such as 1 or 2, maps to true.
                result.isNew = parser.flag.isNew != 0;
                result.expiresAt = parser.flag.expiresAt;
                // When extra is null, both auth fields stay null.
                result.authKey = parser.flag.extra != null ? parser.flag.extra.authKey : null;
                result.authSecret = parser.flag.extra != null ? parser.flag.extra.authSecret : null;
                result.extraTwo = parser.flag.extraTwo;
                
                owner.handler.obtainMessage(0, result).sendToTarget();
            } else {
                // Code 0 without an account name is reported as type 10002 with code 20002.
                owner.handler.obtainMessage(1, 10002, 20002, null).sendToTarget();
            }
        } else if (parser.code == 1042) {
            // An empty server message is sent as null.
            String message = !TextUtils.isEmpty(parser.message) ? parser.message : null;
            owner.handler.obtainMessage(2, message).sendToTarget();
        } else {
            int code = parser.code;
            String message = !TextUtils.isEmpty(parser.message) ? parser.message : null;
            owner.handler.obtainMessage(1, 10000, code, message).sendToTarget();
        }
    }
    
    @Override
    public final void onError(int transportError) {
        // Transport failures use message 1 with type 10001 and the transport error code in arg2.
        owner.handler.obtainMessage(1, 10001, transportError, null).sendToTarget();
    }
}
