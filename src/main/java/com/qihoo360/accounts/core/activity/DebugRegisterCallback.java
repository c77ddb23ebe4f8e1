/*
 * Receives registration outcomes from the email, downlink and uplink tasks of
 * DebugAddAccountActivity, clearing registerInProgress on success, error or cancel before calling
 * back into the activity.
 */
package com.qihoo360.accounts.core.activity;

import com.qihoo360.accounts.core.task.callback.IRegisterCallback;
import com.qihoo360.accounts.core.task.model.RegisterResult;

class DebugRegisterCallback implements IRegisterCallback {

	final DebugAddAccountActivity activity;

	DebugRegisterCallback(DebugAddAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRegisterSuccess(RegisterResult rr) {
		activity.registerInProgress = false;
		activity.onRegisterSuccess(rr);
	}

	@Override
	public void onRegisterError(int tag, int errno, String error) {
		activity.registerInProgress = false;
		activity.showRegisterError(tag, errno, error);
	}

	@Override
	public void onRegisterCanceled() {
		// A cancelled registration fetches a fresh captcha, just as a cancelled login does.
		activity.registerInProgress = false;
		activity.requestCaptcha();
	}

	@Override
	public void onRequireAck(boolean requireAck) {
	}

	@Override
	public void onRequireCaptchaSilently() {
	}
}
