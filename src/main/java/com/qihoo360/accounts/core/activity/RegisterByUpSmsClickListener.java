/*
 * Click handler that starts phone registration through an uplink SMS in DebugAddAccountActivity.
 */
package com.qihoo360.accounts.core.activity;

import android.view.View;

class RegisterByUpSmsClickListener implements View.OnClickListener {

	final DebugAddAccountActivity activity;

	RegisterByUpSmsClickListener(DebugAddAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.registerByUpSms();
	}
}
