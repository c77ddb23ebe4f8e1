/*
 * Receives captcha request results for DebugAddAccountActivity. It clears captchaInProgress before
 * showing the image or the error, so that a new request can start afterwards.
 */
package com.qihoo360.accounts.core.activity;

import com.qihoo360.accounts.core.task.callback.IRequestCaptchaCallback;
import com.qihoo360.accounts.core.task.model.CaptchaInfo;

class DebugCaptchaCallback implements IRequestCaptchaCallback {

	final DebugAddAccountActivity activity;

	DebugCaptchaCallback(DebugAddAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestCaptchaSuccess(CaptchaInfo rr) {
		activity.captchaInProgress = false;
		activity.showCaptcha(rr);
	}

	@Override
	public void onRequestCaptchaError(int error) {
		activity.captchaInProgress = false;
		activity.showCaptchaError(error);
	}
}
