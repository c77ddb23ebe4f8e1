package com.qihoo360.accounts.a.a.b;

import android.os.Bundle;

import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.core.action.model.AccountInfo;

/**
 * The account an app's add-account screen receives: account name, qid, Q and T cookies, user
 * name, login e-mail and secure mobile.
 */
public class UserTokenInfo {
    public String account;
    public String qid;
    public String qCookie;
    public String tCookie;
    public String userName;
    public String loginEmail;
    public String secMobile;
    /** Extra data the app keeps with the account. */
    Bundle extra;

    public static UserTokenInfo from(AccountInfo info, Bundle extra) {
        UserTokenInfo r = new UserTokenInfo();
        r.account = info.account;
        r.qid = info.qid != null ? info.qid : info.userId;
        r.qCookie = info.qCookie;
        r.tCookie = info.tCookie;
        r.userName = info.userName;
        r.loginEmail = info.loginEmail;
        r.secMobile = info.secMobile;
        r.extra = extra;
        return r;
    }

    /** This account as the account service keeps it. */
    public QihooAccount toQihooAccount() {
        Bundle data = extra != null ? new Bundle(extra) : new Bundle();
        if (userName != null) {
            data.putString(QihooAccount.KEY_USERNAME, userName);
        }
        if (loginEmail != null) {
            data.putString(QihooAccount.KEY_LOGIN_EMAIL, loginEmail);
        }
        if (secMobile != null) {
            data.putString(QihooAccount.KEY_SEC_MOBILE, secMobile);
        }
        return new QihooAccount(account, qid, qCookie, tCookie, false, data);
    }

    @Override
    public String toString() {
        return "UserTokenInfo [account=" + account + ", qid=" + qid + ", username=" + userName + "]";
    }
}
