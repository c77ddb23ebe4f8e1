/*
 * Relays login request events to the debug add-account activity. Every callback first hides its
 * progress. onBegin and onEnd then reset the login state. onFail passes retcode, status and
 * message to showRegisterError, and onSuccess hands the account to onRegisterSuccess.
 */
package com.qihoo360.accounts.core.a;

import com.qihoo360.accounts.core.action.callback.LoginHandler;
import com.qihoo360.accounts.core.action.model.AccountInfo;

/**
 * 登录回调
 */
final class DebugLoginHandler implements LoginHandler {
    /**
     * Owning activity; every callback forwards to its methods.
     */
    final DebugAddAccountActivity activity;
    
    DebugLoginHandler(DebugAddAccountActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onBegin() {
        activity.hideProgress();
        activity.resetLoginState();
    }

    @Override
    public final void onFail(int retcode, int status, String message) {
        activity.hideProgress();
        activity.showRegisterError(retcode, status, message);
    }

    @Override
    public final void onSuccess(AccountInfo result) {
        activity.hideProgress();
        activity.onRegisterSuccess(result);
    }

    @Override
    public final void onEnd() {
        activity.hideProgress();
        activity.resetLoginState();
    }
}
