package com.qihoo360.accounts.core.a;

import android.view.View;

/**
 * Starts phone login; the clicked view is ignored.
 */
final class DebugFourthClickListener implements View.OnClickListener {
    final DebugAddAccountActivity activity;
    
    DebugFourthClickListener(DebugAddAccountActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        activity.loginWithPhone();
    }
}
