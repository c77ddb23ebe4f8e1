/*
 * Click handler that starts DebugAddAccountActivity.login() from the login button wired up in
 * onCreate.
 */
package com.qihoo360.accounts.core.activity;

import android.view.View;

class LoginClickListener implements View.OnClickListener {

	final DebugAddAccountActivity activity;

	LoginClickListener(DebugAddAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.login();
	}

}
