package com.qihoo360.accounts.core.a;

import com.qihoo360.accounts.core.action.callback.RequestHandler;
import com.qihoo360.accounts.core.action.model.AccountInfo;

/**
 * 登录回调
 */
final class DebugLoginCallback implements RequestHandler {
	/**
	 * Owning activity; results and errors are forwarded to its static helpers.
	 */
	final DebugAddAccountActivity activity;
	
	DebugLoginCallback(DebugAddAccountActivity activity) {
        this.activity = activity;
    }
	
    /**
     * Ready hides the login progress and resets state, as a finished request does.
     */
    @Override
    public final void onReady() {
        DebugAddAccountActivity.hideLoginProgress(activity);
        DebugAddAccountActivity.resetLoginState(activity);
    }

    /**
     * Start and cancel do nothing, so the progress and state are left as they were.
     */
    @Override
    public final void onStart() {

    }

    @Override
    public final void onResult(AccountInfo result) {
        DebugAddAccountActivity.hideLoginProgress(activity);
        DebugAddAccountActivity.onLoginSuccess(activity, result);
    }
    
    @Override
    public final void onCancel() {

    }

    /**
     * Progress is hidden before the error is shown.
     */
    @Override
    public final void onError(int error, int code, String message) {
        DebugAddAccountActivity.hideLoginProgress(activity);
        DebugAddAccountActivity.showLoginError(activity, error, code, message);
    }

}
