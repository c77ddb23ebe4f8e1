/*
 * Click listener for the debug screen's cancel-login button; each click calls the activity class's
 * static onCancelLoginClick, whatever view was tapped.
 */
package com.qihoo360.accounts.core.a;

import android.view.View;

final class CancelLoginClickListener implements View.OnClickListener {
    final DebugAddAccountActivity activity;

    CancelLoginClickListener(DebugAddAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DebugAddAccountActivity.onCancelLoginClick();
    }
}
