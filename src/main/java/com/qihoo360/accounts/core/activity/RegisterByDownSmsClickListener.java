/*
 * Click handler that starts phone registration using a downlink SMS code in
 * DebugAddAccountActivity.
 */
package com.qihoo360.accounts.core.activity;

import android.view.View;

class RegisterByDownSmsClickListener implements View.OnClickListener {

	final DebugAddAccountActivity activity;

	RegisterByDownSmsClickListener(DebugAddAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.registerByDownSms();
	}
}
