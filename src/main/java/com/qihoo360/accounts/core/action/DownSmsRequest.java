/*
 * Handles the server's reply to the SMS-code submission and reports it to the owning
 * DownSmsRegister's listener2 directly. A transport failure becomes onError(10001, action). A
 * reply that fails to parse or carries a nonzero error code becomes onError(10000, code, message),
 * except that codes 5010 and 5011 call onReady instead. A successful reply with user info becomes
 * an AccountInfo carrying the Q and T values from getParams.
 */
package com.qihoo360.accounts.core.action;

import android.text.TextUtils;

import com.qihoo360.accounts.core.action.model.AccountInfo;
import com.qihoo360.accounts.core.action.request.response.RegisterResponseParser;
import com.qihoo360.accounts.core.http.PostRequestSource;
import com.qihoo360.accounts.core.http.wrapper.AsyncStringPostRequestWrapper;

import java.util.Map;

/**
 * 提交短信验证码
 */
final class DownSmsRequest extends AsyncStringPostRequestWrapper {
    
    final DownSmsRegister owner;

    public DownSmsRequest(final DownSmsRegister registrar, PostRequestSource source) {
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
        RegisterResponseParser parser = new RegisterResponseParser();
        // Both an unparseable reply and a nonzero errorCode take this branch; the choice below
        // then rests on whatever errorCode the parser holds.
        if (!(parser.parse(response) && parser.errorCode == 0)) {
            if (parser.errorCode != 5010 && parser.errorCode != 5011) {
                String m = parser.errorMessage;
                // Empty messages are replaced by "", so category 10000 errors always carry a
                // non-null message.
                if (TextUtils.isEmpty(m)) {
                    m = "";
                }
                if (owner.listener2 != null) {
                    owner.listener2.onError(10000, parser.errorCode, m);
                }
            } else if (owner.listener2 != null) {
                owner.listener2.onReady();
            }
            return;
        }
        
        if (parser.userInfo != null) {
            AccountInfo accountInfo = new AccountInfo();
            accountInfo.account = owner.account;
            accountInfo.userId = parser.userInfo.userId;
            accountInfo.userName = parser.userInfo.userName;
            accountInfo.nickName = parser.userInfo.nickName;
            // Q and T default to "" when the params map is null or lacks the key; here empty
            // values do not stop the result.
            Map<String, String> params = getParams();
            String q = "";
            if (params != null && params.containsKey("Q")) {
                q = params.get("Q");
            }
            String t = "";
            if (params != null && params.containsKey("T")) {
                t = params.get("T");
            }
            accountInfo.qCookie = q;
            accountInfo.tCookie = t;
            if (owner.listener2 != null) {
                owner.listener2.onResult(accountInfo);
            }
        } else {
            // 成功却无返回值
            if (owner.listener2 != null) {
                // A success reply without user info cannot produce an AccountInfo, so it is
                // reported as 20002.
                owner.listener2.onError(10002, 20002, null);
            }
        }
    }
}
