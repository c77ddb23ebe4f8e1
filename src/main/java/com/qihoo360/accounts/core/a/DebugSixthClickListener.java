package com.qihoo360.accounts.core.a;

import android.view.View;

/**
 * Starts a captcha request; the clicked view is ignored.
 */
final class DebugSixthClickListener implements View.OnClickListener {
	final DebugAddAccountActivity activity;
	
	DebugSixthClickListener(DebugAddAccountActivity activity) {
        this.activity = activity;
    }
	
    @Override
    public final void onClick(View v) {
        activity.loginWithPhone();
    }
}
