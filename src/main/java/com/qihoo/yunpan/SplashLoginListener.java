package com.qihoo.yunpan;

import com.qihoo360.accounts.AccountsCallback;

/**
 * Records whether the splash's link to the account service is up. Only a connection counts; a
 * failed bind and a disconnect both leave it false.
 */
final class SplashLoginListener implements AccountsCallback {
    final SplashyActivity activity;

    SplashLoginListener(SplashyActivity splashyActivity) {
        this.activity = splashyActivity;
    }

    @Override
    public final void onAmFailed(int errorCode) {
        this.activity.pendingFlag = false;
    }

    @Override
    public final void onAmConnected() {
        this.activity.pendingFlag = true;
    }

    @Override
    public final void onAmDisconnect() {
        this.activity.pendingFlag = false;
    }
}
