package com.qihoo.yunpan;

import com.qihoo360.accounts.AccountCallback;

/**
 * Records whether the account login finished. Only success counts; error and cancel both leave it
 * false.
 */
final class SplashLoginListener implements AccountCallback {
    final SplashyActivity activity;

    SplashLoginListener(SplashyActivity splashyActivity) {
        this.activity = splashyActivity;
    }

    @Override
    public final void onError() {
        this.activity.pendingFlag = false;
    }

    @Override
    public final void onSuccess() {
        this.activity.pendingFlag = true;
    }

    @Override
    public final void onCancel() {
        this.activity.pendingFlag = false;
    }
}
