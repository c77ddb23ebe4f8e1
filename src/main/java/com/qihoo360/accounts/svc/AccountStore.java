package com.qihoo360.accounts.svc;

import android.content.Context;

import com.qihoo360.accounts.QihooAccount;

public interface AccountStore {
    void save(Context context, QihooAccount account);

    QihooAccount[] loadAll(Context context);

    void remove(Context context, QihooAccount account);

    boolean contains(Context context, QihooAccount account);

    // The names the account manager and the service's account list use for the same calls.

    default void addAccount(Context context, QihooAccount account) {
        save(context, account);
    }

    default void removeAccount(Context context, QihooAccount account) {
        remove(context, account);
    }

    default QihooAccount[] getAccounts(Context context) {
        return loadAll(context);
    }

    /** Whether this store keeps such an account; every store keeps all of them. */
    default boolean isSupported(Context context, QihooAccount account) {
        return true;
    }
}
