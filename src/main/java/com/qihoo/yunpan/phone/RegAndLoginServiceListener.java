/*
 * Tracks the connection of RegAndLoginActivity's own ssoClient by writing the activity's
 * ssoConnected flag, and reconnects after a disconnect until ssoRestartCount is used up.
 */
package com.qihoo.yunpan.phone;

import com.qihoo.yunpan.core.util.Logger;

class RegAndLoginServiceListener implements com.qihoo360.accounts.AccountCallback {

    final RegAndLoginActivity activity;

    RegAndLoginServiceListener(RegAndLoginActivity regandloginactivity) {
        activity = regandloginactivity;
    }

    @Override
    public void onAmFailed(int i) {
        Logger.debug("RegAndLoginActivity", "onServiceError");
        // A failure only clears the flag; no reconnect is tried.
        activity.ssoConnected = false;
    }

    @Override
    public void onAmDisconnect() {
        Logger.debug("RegAndLoginActivity", "onServiceDisconnected");
        activity.ssoConnected = false;
        // The decrement comes before the check: starting from 3, reconnects happen at 2, 1 and 0,
        // three in all, and stop at -1.
        activity.ssoRestartCount--;
        if (activity.ssoRestartCount >= 0) {
            Logger.debug("RegAndLoginActivity", (new StringBuilder()).append("mAmRestart: ").append(activity.ssoRestartCount).toString());
            activity.ssoClient.connect();
        }
    }

    @Override
    public void onAmConnected() {
        activity.ssoConnected = true;
        Logger.debug("RegAndLoginActivity", "onServiceConnected!!");
    }
}
