/*
 * Click handler that forwards taps on the SMS-code confirm button to
 * DebugAddAccountActivity.confirmSmsCode.
 */
package com.qihoo360.accounts.core.activity;

import android.view.View;

class ConfirmSmsClickListener implements View.OnClickListener {

	final DebugAddAccountActivity activity;

	ConfirmSmsClickListener(DebugAddAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.confirmSmsCode();
	}
}
