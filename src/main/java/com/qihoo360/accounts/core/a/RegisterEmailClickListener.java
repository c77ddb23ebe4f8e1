package com.qihoo360.accounts.core.a;

import android.view.View;

/**
 * Registers with the e-mail and password typed (registerWithEmail); the clicked view is ignored.
 */
final class RegisterEmailClickListener implements View.OnClickListener {
    final DebugAddAccountActivity activity;
    
    RegisterEmailClickListener(DebugAddAccountActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        activity.registerWithEmail();
    }
}
