package com.qihoo360.accounts.core.a;

import android.view.View;

/**
 * Click handler that clears the login state on the activity.
 */
final class DebugFirstClickListener2 implements View.OnClickListener {
    final DebugAddAccountActivity activity;
    
    DebugFirstClickListener2(DebugAddAccountActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        // Performs the same action as DebugThirdClickListener.
        activity.startCaptchaRequest();
    }
}
