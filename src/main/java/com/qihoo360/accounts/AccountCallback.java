package com.qihoo360.accounts;

/**
 * The state of a QihooAccountManager's link to the account service: connected and ready for
 * calls, disconnected, or failed to bind.
 */
public interface AccountCallback {
    void onAmConnected();

    void onAmDisconnect();

    /** errorCode: 20013 no service could be bound, 20014 the service gave no interface. */
    void onAmFailed(int errorCode);
}
