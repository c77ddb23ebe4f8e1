package com.qihoo360.accounts.core.a;

import android.view.View;

/**
 * Clears the login state; same action as DebugFirstClickListener2.
 */
final class DebugThirdClickListener implements View.OnClickListener {
    final DebugAddAccountActivity activity;
    
    DebugThirdClickListener(DebugAddAccountActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        activity.loginWithEmail();
    }
}
