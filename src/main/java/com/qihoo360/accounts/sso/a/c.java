package com.qihoo360.accounts.sso.a;

import android.content.Context;
import android.os.Looper;

import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.QihooAccountManager;

/**
 * An app's account-service client: c() the accounts, a(account) attach, b(account) detach, a()
 * connect again.
 */
public class c extends QihooAccountManager {
    public c(Context context, a_2 listener, Looper looper, String from, String signKey, String cryptKey) {
        super(context, listener, looper, from, signKey, cryptKey);
    }

    public final QihooAccount[] c() {
        return getAccounts();
    }

    public final boolean a(QihooAccount account) {
        return addAccount(account);
    }

    public final boolean b(QihooAccount account) {
        return removeAccount(account);
    }

    public final void a() {
        connect();
    }
}
