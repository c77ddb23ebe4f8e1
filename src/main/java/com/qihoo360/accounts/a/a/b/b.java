package com.qihoo360.accounts.a.a.b;

import android.os.Bundle;

import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.core.action.model.AccountInfo;

/**
 * The account an app's add-account screen receives: a account name, b qid, c Q cookie, d T cookie,
 * e user name, f login e-mail, k secure mobile.
 */
public class b {
    public String a;
    public String b;
    public String c;
    public String d;
    public String e;
    public String f;
    public String k;
    /** Extra data the app keeps with the account. */
    Bundle extra;

    public static b from(AccountInfo info, Bundle extra) {
        b r = new b();
        r.a = info.account;
        r.b = info.qid != null ? info.qid : info.userId;
        r.c = info.qCookie;
        r.d = info.tCookie;
        r.e = info.userName;
        r.f = info.loginEmail;
        r.k = info.secMobile;
        r.extra = extra;
        return r;
    }

    /** This account as the account service keeps it. */
    public QihooAccount a() {
        Bundle data = extra != null ? new Bundle(extra) : new Bundle();
        if (e != null) {
            data.putString(QihooAccount.KEY_USERNAME, e);
        }
        if (f != null) {
            data.putString(QihooAccount.KEY_LOGIN_EMAIL, f);
        }
        if (k != null) {
            data.putString(QihooAccount.KEY_SEC_MOBILE, k);
        }
        return new QihooAccount(a, b, c, d, false, data);
    }

    @Override
    public String toString() {
        return "b [account=" + a + ", qid=" + b + ", username=" + e + "]";
    }
}
