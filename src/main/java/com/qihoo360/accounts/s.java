package com.qihoo360.accounts;

import android.content.Context;

/**
 * Refreshes a stored account with the account service, blocking (AccountOps.updateAccount).
 */
public final class s {
    private s() {
    }

    public static boolean b(Context context, String from, String cryptKey, String signKey, QihooAccount account) {
        return AccountOps.updateAccount(context, from, signKey, cryptKey, account);
    }
}
