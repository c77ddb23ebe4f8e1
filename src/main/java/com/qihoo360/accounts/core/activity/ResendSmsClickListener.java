/*
 * Click handler that forwards taps on the resend-SMS button to
 * DebugAddAccountActivity.resendSmsCode().
 */
package com.qihoo360.accounts.core.activity;

import android.view.View;

class ResendSmsClickListener implements View.OnClickListener {

	final DebugAddAccountActivity activity;

	ResendSmsClickListener(DebugAddAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.resendSmsCode();
	}
}
