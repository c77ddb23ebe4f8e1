/*
 * Relays register request events to the debug add-account activity. onReady, onResult and onError
 * first hide the login progress. onReady then resets the login state, onResult passes the account
 * to onLoginSuccess, and onError passes error, code and message to showLoginError. onStart and
 * onCancel do nothing.
 */
package com.qihoo360.accounts.core.a;

import com.qihoo360.accounts.core.action.callback.RequestHandler;
import com.qihoo360.accounts.core.action.model.AccountInfo;

/**
 * 注册回调
 */
final class DebugRegisterHandler implements RequestHandler {
	/**
	 * Owning activity; results and errors are forwarded to its methods.
	 */
	final DebugAddAccountActivity activity;
	
	DebugRegisterHandler(DebugAddAccountActivity activity) {
        this.activity = activity;
    }
	
    @Override
    public final void onReady() {
        activity.hideLoginProgress();
        activity.resetLoginState();
    }

    @Override
    public final void onStart() {

    }

    @Override
    public final void onResult(AccountInfo result) {
        activity.hideLoginProgress();
        activity.onLoginSuccess(result);
    }
    
    @Override
    public final void onCancel() {

    }

    @Override
    public final void onError(int error, int code, String message) {
        activity.hideLoginProgress();
        activity.showLoginError(error, code, message);
    }

}
