/*
 * Click handler that starts email registration in DebugAddAccountActivity through register().
 */
package com.qihoo360.accounts.core.activity;

import android.view.View;

class RegisterClickListener implements View.OnClickListener {

	final DebugAddAccountActivity activity;

	RegisterClickListener(DebugAddAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.register();
	}
}
