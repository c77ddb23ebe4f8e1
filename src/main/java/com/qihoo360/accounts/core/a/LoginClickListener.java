package com.qihoo360.accounts.core.a;

import android.view.View;

/**
 * Login button: logs in with the user name and password typed; the clicked view is ignored.
 */
final class LoginClickListener implements View.OnClickListener {
    final DebugAddAccountActivity activity;
    
    LoginClickListener(DebugAddAccountActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        activity.loginWithUsername();
    }
}
