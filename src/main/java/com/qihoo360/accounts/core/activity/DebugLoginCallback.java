/*
 * Receives login task outcomes for DebugAddAccountActivity. Every outcome clears loginInProgress
 * before acting, so the next login tap is accepted.
 */
package com.qihoo360.accounts.core.activity;

import com.qihoo360.accounts.core.task.callback.ILoginCallback;
import com.qihoo360.accounts.core.task.model.RegisterResult;

class DebugLoginCallback implements ILoginCallback {

	final DebugAddAccountActivity activity;

	DebugLoginCallback(DebugAddAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoginSuccess(RegisterResult rr) {
		activity.loginInProgress = false;
		activity.onLoginSuccess(rr);
	}

	@Override
	public void onLoginError(int tag, int errno, String error) {
		activity.loginInProgress = false;
		activity.showLoginError(tag, errno, error);
	}

	/**
	 * A cancelled login and a server demand for a captcha both lead to a new captcha request.
	 */
	@Override
	public void onLoginCanceled() {
		activity.loginInProgress = false;
		activity.requestCaptcha();
	}

	@Override
	public void onRequireCaptcha() {
		activity.loginInProgress = false;
		activity.requestCaptcha();
	}
}
