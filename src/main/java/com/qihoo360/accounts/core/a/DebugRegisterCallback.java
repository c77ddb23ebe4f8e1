package com.qihoo360.accounts.core.a;

import com.qihoo360.accounts.core.action.listener.LoginHandler;
import com.qihoo360.accounts.core.action.model.AccountInfo;

/**
 * 注册回调
 */
final class DebugRegisterCallback implements LoginHandler {
    /**
     * Owning activity; every callback forwards to its static helpers.
     */
    final DebugAddAccountActivity activity;
    
    DebugRegisterCallback(DebugAddAccountActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Begin and end both hide the progress and reset the login state, so the screen returns to
     * idle on either edge.
     */
    @Override
    public final void onBegin() {
        DebugAddAccountActivity.hideProgress(activity);
        DebugAddAccountActivity.resetLoginState(activity);
    }

    /**
     * Progress is hidden before the error is shown.
     */
    @Override
    public final void onFail(int retcode, int status, String message) {
        DebugAddAccountActivity.hideProgress(activity);
        DebugAddAccountActivity.showRegisterError(activity, retcode, status, message);
    }

    /**
     * Progress is hidden before the result is handed to the activity.
     */
    @Override
    public final void onSuccess(AccountInfo result) {
        DebugAddAccountActivity.hideProgress(activity);
        DebugAddAccountActivity.onRegisterSuccess(activity, result);
    }

    @Override
    public final void onEnd() {
        DebugAddAccountActivity.hideProgress(activity);
        DebugAddAccountActivity.resetLoginState(activity);
    }
}
