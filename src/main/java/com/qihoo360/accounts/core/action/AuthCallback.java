/*
 * Callback for the account check: onAccountsLoaded receives the list of accounts found, and
 * onComplete takes no arguments.
 */
package com.qihoo360.accounts.core.action;

import com.qihoo360.accounts.core.action.request.model.AccountFlag;

import java.util.List;

/**
 * 设置检测获取账号列表之后的回调处理
 */
public interface AuthCallback {
    /**
     * 账号加载完成之后的回调
     */
    public void onAccountsLoaded(List<AccountFlag> accounts);

    void onComplete();
}
