package com.qihoo360.accounts;

/**
 * The state of a QihooAccountManager's link to the account service: connected and ready for
 * calls, disconnected, or failed to bind.
 */
public interface AccountCallback {
    void onAmConnected();

    void onAmDisconnect();

    void onAmFailed();
}
