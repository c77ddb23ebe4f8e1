/*
 * Interprets the email registration reply and posts the outcome to EmailRegister's handler rather
 * than calling the listener itself. A transport error posts what 1 with category 10001. A failed
 * parse or nonzero code posts either what 11 (for codes 5010 and 5011) or what 1 with category
 * 10000. A success also needs non-empty Q and T params and a user id; if any is missing, it posts
 * category 10002, code 20002.
 */
package com.qihoo360.accounts.core.action;

import android.text.TextUtils;

import com.qihoo360.accounts.core.action.model.AccountInfo;
import com.qihoo360.accounts.core.action.request.response.RegisterResponseParser;
import com.qihoo360.accounts.core.http.PostRequestSource;
import com.qihoo360.accounts.core.http.wrapper.AsyncStringPostRequestWrapper;

import java.util.Map;

final class EmailRequest extends AsyncStringPostRequestWrapper {
    
    final EmailRegister owner;
    
    final String account;

    EmailRequest(final EmailRegister registrar, PostRequestSource source, String account) {
        super(source);
        this.owner = registrar;
        this.account = account;
    }

    @Override
    public final void onError(final int action) {
        owner.handler.obtainMessage(1, 10001, action, null)
                .sendToTarget();
    }

    @Override
    protected final void onSuccess(final String response) {
        RegisterResponseParser parser = new RegisterResponseParser();
        if (!(parser.parse(response) && parser.errorCode == 0)) {
            // EmailRegister passes a trimmed, non-null account. With a null account, 5010 and 5011
            // would be treated like any other error, and the code and message would be sent as 0
            // and "".
            if (account != null
                    && (parser.errorCode == 5010 || parser.errorCode == 5011)) {
                owner.handler.obtainMessage(11).sendToTarget();
            } else {
                // For example, with the account set and errorCode 1020, the message posted is what
                // 1, arg1 10000, arg2 1020.
                int action = 0;
                if (account != null) {
                    action = parser.errorCode;
                }
                String message = "";
                if (account != null && !TextUtils.isEmpty(parser.errorMessage)) {
                    message = parser.errorMessage;
                }
                owner.handler.obtainMessage(1, 10000, action, message)
                        .sendToTarget();
            }
            return;
        }
        
        // Q and T default to "" when absent; if either is empty, registration fails with 20002
        // even when the parser found user info.
        Map<String, String> params = getParams();
        String q = "";
        if (params != null && params.containsKey("Q")) {
            q = params.get("Q");
        }
        String t = "";
        if (params != null && params.containsKey("T")) {
            t = params.get("T");
        }
        // 数据不完整
        if (TextUtils.isEmpty(q) || TextUtils.isEmpty(t)) {
            owner.handler.obtainMessage(1, 10002,
                    20002, null)
                    .sendToTarget();
            return;
        }
        
        // A user id is required as well; missing user info or an empty id gives the same 20002
        // error as missing Q or T.
        if (parser.userInfo != null && !TextUtils.isEmpty(parser.userInfo.userId)) {
            String address = parser.userInfo.userId;
            AccountInfo accountInfo = new AccountInfo();
            accountInfo.account = account;
            accountInfo.userName = parser.userInfo.userName;
            accountInfo.nickName = parser.userInfo.nickName;
            accountInfo.userId = address;
            accountInfo.qCookie = q;
            accountInfo.tCookie = t;
            owner.handler.obtainMessage(0, accountInfo).sendToTarget();
        } else {
            owner.handler.obtainMessage(1, 10002,
                    20002, null)
                    .sendToTarget();
        }
    }
}
