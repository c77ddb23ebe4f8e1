/*
 * Forwards each click on its view to the activity it was created with, through submitPassword, and
 * keeps no state of its own.
 */
package com.qihoo360.accounts.core.a;

import android.view.View;

/**
 * Submits the password; the clicked view is ignored.
 */
final class SendSmsPasswordClickListener implements View.OnClickListener {
    final DebugAddAccountActivity activity;
    
    SendSmsPasswordClickListener(DebugAddAccountActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        activity.submitPassword();
    }
}
