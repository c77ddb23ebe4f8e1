package com.qihoo360.accounts.core.a;

import android.view.View;

/**
 * Starts email login; the clicked view is ignored.
 */
final class DebugSecondClickListener2 implements View.OnClickListener {
    final DebugAddAccountActivity activity;
    
    DebugSecondClickListener2(DebugAddAccountActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        activity.loginWithUsername();
    }
}
