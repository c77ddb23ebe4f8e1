package com.qihoo360.accounts.ui.a;

import android.os.Bundle;

import com.qihoo360.accounts.LayoutIds;
import com.qihoo360.accounts.a.a.b.UserTokenInfo;
import com.qihoo360.accounts.core.action.model.AccountInfo;

/**
 * The add-account screen as apps extend it: the layout is the module's, and the app receives the
 * account that registered in onRegistered(info) and the one that logged in in onLoggedIn(info)
 * (the app attaches it to the account service itself).
 */
public abstract class AddAccountActivity extends com.qihoo360.accounts.core.a.AddAccountActivity {
    /** A registration succeeded. */
    public abstract void onRegistered(UserTokenInfo info);

    /** A login succeeded. */
    public abstract void onLoggedIn(UserTokenInfo info);

    /** Extra data the app keeps with the account. */
    protected Bundle getExtraData() {
        return new Bundle();
    }

    /** The user leaves without an account. */
    protected void onCancelled() {
        finish();
    }

    /** The account that logged in is not the one the screen was opened for. */
    protected void onLoginUserChanged(String oldUser, String newUser) {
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
            onLoginUserChanged(getInitUser(), accountInfo.account);
        }
        onLoggedIn(UserTokenInfo.from(accountInfo, getExtraData()));
    }

    @Override
    public void handleRegisterSuccess(AccountInfo accountInfo) {
        closeDialogs();
        onRegistered(UserTokenInfo.from(accountInfo, getExtraData()));
    }

    @Override
    protected void onFinished() {
        onCancelled();
    }
}
