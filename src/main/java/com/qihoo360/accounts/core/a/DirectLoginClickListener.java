/*
 * Click listener for the debug screen's direct-login button; each click calls the static
 * onDirectLoginClick of the activity class.
 */
package com.qihoo360.accounts.core.a;

import android.view.View;

final class DirectLoginClickListener implements View.OnClickListener {
    final DebugAddAccountActivity activity;

    DirectLoginClickListener(DebugAddAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DebugAddAccountActivity.onDirectLoginClick();
    }

}
