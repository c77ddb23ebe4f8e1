/*
 * Click handler for the captcha button; it shares requestCaptcha() with taps on the captcha image.
 */
package com.qihoo360.accounts.core.activity;

import android.view.View;

class RequestCaptchaClickListener implements View.OnClickListener {

	final DebugAddAccountActivity activity;

	RequestCaptchaClickListener(DebugAddAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.requestCaptcha();
	}
}
