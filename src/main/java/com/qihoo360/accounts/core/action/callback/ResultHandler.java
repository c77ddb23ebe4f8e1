/*
 * Callbacks for readiness, for a successful account-info result, or for an error given as number,
 * message id and text.
 */
package com.qihoo360.accounts.core.action.callback;

import com.qihoo360.accounts.core.action.model.AccountInfo;

public interface ResultHandler {
    void onReady();
    void onResult(AccountInfo result);
    void onError(int errNo, int errMsgId, String errMsg);
}
