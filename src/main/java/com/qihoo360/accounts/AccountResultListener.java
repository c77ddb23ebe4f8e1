package com.qihoo360.accounts;

/**
 * A listener of the account-service client in service terms: connected, disconnected, error.
 */
public interface AccountResultListener extends AccountCallback {
    void onServiceConnected();

    void onServiceDisconnected();

    void onServiceError(int errorCode);

    @Override
    default void onAmConnected() {
        onServiceConnected();
    }

    @Override
    default void onAmDisconnect() {
        onServiceDisconnected();
    }

    @Override
    default void onAmFailed(int errorCode) {
        onServiceError(errorCode);
    }
}
