package com.qihoo360.accounts.sso.a;

import com.qihoo360.accounts.AccountCallback;

/**
 * An app's listener of its account-service client: b() connected, a() disconnected, a(code)
 * failed.
 */
public interface a_2 extends AccountCallback {
    void b();

    void a();

    void a(int errorCode);

    @Override
    default void onAmConnected() {
        b();
    }

    @Override
    default void onAmDisconnect() {
        a();
    }

    @Override
    default void onAmFailed(int errorCode) {
        a(errorCode);
    }
}
