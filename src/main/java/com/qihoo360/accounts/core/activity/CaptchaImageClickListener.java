/*
 * Click handler that asks DebugAddAccountActivity for a fresh captcha whenever the shown captcha
 * image is tapped.
 */
package com.qihoo360.accounts.core.activity;

import android.view.View;

class CaptchaImageClickListener implements View.OnClickListener {

	final DebugAddAccountActivity activity;

	CaptchaImageClickListener(DebugAddAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.requestCaptcha();
	}
}
