/*
 * Relays account manager connection events to AddAccountActivity, keeping its ready flag current
 * and reconnecting after failures while its restart budget lasts.
 */
package com.qihoo360.accounts.core.a;

import com.qihoo360.accounts.AccountCallback;

final class AmListener implements AccountCallback {
    final AddAccountActivity activity;

    AmListener(AddAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAmDisconnect() {
        activity.mAmReady = false;
    }

    @Override
    public void onAmFailed(int errorCode) {
        activity.mAmReady = false;
        // Decrements before testing, so a budget of 3 gives three reconnects; the handler is told
        // reconnecting only when one was started.
        if (--activity.mAmRestart >= 0) {
            activity.mAm.connect();
        }

        boolean reconnecting = false;
        if (activity.mAmRestart >= 0) {
            reconnecting = true;
        }
        activity.handleAmDisconnected(reconnecting);
    }

    @Override
    public void onAmConnected() {
        activity.mAmReady = true;
        activity.handleAmConnected();
    }
}
