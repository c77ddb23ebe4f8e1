/*
 * Feeds account manager connection events into DebugAddAccountActivity: connect and disconnect
 * toggle amReady, and each failure spends one restart on a reconnect.
 */
package com.qihoo360.accounts.core.a;

import com.qihoo360.accounts.AccountCallback;

final class DebugAmListener implements AccountCallback {
    final DebugAddAccountActivity activity;

    DebugAmListener(DebugAddAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAmDisconnect() {
        activity.amReady = false;
    }

    @Override
    public void onAmFailed(int errorCode) {
        activity.amReady = false;
        // Starting from 3, failures one to three reconnect; the fourth leaves -1 and stops.
        if (--activity.amRestartCount >= 0) {
            activity.accountManager.connect();
        }
    }

    @Override
    public void onAmConnected() {
        activity.amReady = true;
    }

}
