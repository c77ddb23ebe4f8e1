package com.qihoo360.accounts.ui.a;

import android.os.Bundle;

import com.qihoo360.accounts.LayoutIds;
import com.qihoo360.accounts.a.a.b.UserTokenInfo;
import com.qihoo360.accounts.core.action.model.AccountInfo;

/**
 * The add-account screen as apps extend it: the layout is the module's, and the app receives the
 * account that registered in a(info) and the one that logged in in b(info) (the app attaches it to
 * the account service itself).
 */
public abstract class AddAccountActivity extends com.qihoo360.accounts.core.a.AddAccountActivity {
    /** A registration succeeded. */
    public abstract void a(UserTokenInfo info);

    /** A login succeeded. */
    public abstract void b(UserTokenInfo info);

    /** Extra data the app keeps with the account. */
    protected Bundle a() {
        return new Bundle();
    }

    /** The user leaves without an account. */
    protected void b() {
        finish();
    }

    /** The account that logged in is not the one the screen was opened for. */
    protected void a(String oldUser, String newUser) {
    }

    @Override
    public void handleSetContentView(Bundle savedInstanceState) {
        setContentView(LayoutIds.add_account_activity);
    }

    @Override
    public void handleInitParam(Bundle savedInstanceState) {
    }

    @Override
    public void handleAmConnected() {
    }

    @Override
    public void handleAmDisconnected(boolean reconnecting) {
    }

    @Override
    public void handleLoginSuccess(AccountInfo accountInfo) {
        closeDialogs();
        if (getInitUser() != null && getInitUser().length() > 0 && !getInitUser().equals(accountInfo.account)) {
            a(getInitUser(), accountInfo.account);
        }
        b(UserTokenInfo.from(accountInfo, a()));
    }

    @Override
    public void handleRegisterSuccess(AccountInfo accountInfo) {
        closeDialogs();
        a(UserTokenInfo.from(accountInfo, a()));
    }

    @Override
    protected void onFinished() {
        b();
    }
}
