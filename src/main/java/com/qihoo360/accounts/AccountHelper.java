package com.qihoo360.accounts;

import android.content.Context;

/**
 * Saves an account with the account service, blocking (AccountOps.addAccount).
 */
public final class AccountHelper {
    private AccountHelper() {
    }

    public static boolean saveAccount(Context context, String from, String signKey, String cryptKey,
            QihooAccount account) {
        return AccountOps.addAccount(context, from, signKey, cryptKey, account);
    }
}
