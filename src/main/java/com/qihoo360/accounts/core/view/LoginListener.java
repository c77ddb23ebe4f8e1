/*
 * Callback pair through which a login reports either the resulting account or an error number,
 * code and message.
 */
package com.qihoo360.accounts.core.view;

import com.qihoo360.accounts.core.action.model.AccountInfo;

public interface LoginListener {
    void onLoginSuccess(AccountInfo data);

    void onLoginError(int errorNumber, int errorCode, String errMessage);
}
