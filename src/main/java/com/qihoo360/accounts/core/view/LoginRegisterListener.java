/*
 * Receives a registration outcome: either an error with its type, code and message, or success
 * with account info.
 */
package com.qihoo360.accounts.core.view;

import com.qihoo360.accounts.core.action.model.AccountInfo;

public abstract interface LoginRegisterListener {
    public abstract void onRegisterError(int errorType, int errorCode, String errorMessage);

    public abstract void onRegisterSuccess(AccountInfo accountInfo);
}
