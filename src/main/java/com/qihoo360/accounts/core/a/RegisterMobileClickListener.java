package com.qihoo360.accounts.core.a;

import android.view.View;

/**
 * Registers with the mobile number and password typed (registerWithPhone); the clicked view is
 * ignored.
 */
final class RegisterMobileClickListener implements View.OnClickListener {
    final DebugAddAccountActivity activity;
    
    RegisterMobileClickListener(DebugAddAccountActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        activity.registerWithPhone();
    }
}
