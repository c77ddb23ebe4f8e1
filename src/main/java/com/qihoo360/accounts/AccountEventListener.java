package com.qihoo360.accounts;

/**
 * Receives the account service's ACCOUNTS_UPDATED broadcasts: the reason (1 added, 2 removed,
 * 3 updated, 4 user data) and the hash code of the account concerned.
 */
public interface AccountEventListener {
    void onAccountEvent(int reason, int accountHashCode);

    void onReady();
}
