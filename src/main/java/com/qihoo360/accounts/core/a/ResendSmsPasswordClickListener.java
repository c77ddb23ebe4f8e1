package com.qihoo360.accounts.core.a;

import android.view.View;

/**
 * Sends the mobile registration again (registerWithPhone); the clicked view is ignored.
 */
final class ResendSmsPasswordClickListener implements View.OnClickListener {
	final DebugAddAccountActivity activity;
	
	ResendSmsPasswordClickListener(DebugAddAccountActivity activity) {
        this.activity = activity;
    }
	
    @Override
    public final void onClick(View v) {
        activity.registerWithPhone();
    }
}
