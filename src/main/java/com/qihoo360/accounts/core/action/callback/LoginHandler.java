/*
 * Callbacks for a login attempt: begin, success with account info, failure with error details,
 * end.
 */
package com.qihoo360.accounts.core.action.callback;

import com.qihoo360.accounts.core.action.model.AccountInfo;

public interface LoginHandler {
    void onBegin();

    void onSuccess(AccountInfo result);

    void onFail(int errNo, int errMsgId, String errMsg);

    void onEnd();
}
