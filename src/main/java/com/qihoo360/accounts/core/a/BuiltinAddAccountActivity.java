/*
 * Runs the built-in add-account screen. It reads its parameters from the launching intent and
 * ignores account-manager connect and disconnect events. On login or registration success it
 * attaches the returned account and then finishes. On destroy it reports a cancellation for the
 * request unless mRequestStatus is set.
 */
package com.qihoo360.accounts.core.a;

import android.os.Bundle;

import com.qihoo360.accounts.LayoutIds;
import com.qihoo360.accounts.QihooAccountManager;
import com.qihoo360.accounts.core.action.model.AccountInfo;

public class BuiltinAddAccountActivity extends AddAccountActivity {
    @Override
    public void handleAmConnected() {
        // nothing
    }

    @Override
    public void handleAmDisconnected(boolean userRevoke) {
        // nothing
    }

    @Override
    public void handleInitParam(Bundle savedInstanceState) {
        initBuiltinParam(getIntent());
    }

    @Override
    public void handleLoginSuccess(AccountInfo accountInfo) {
        // Both success handlers do the same steps in the same order: attach the account with a
        // null second argument, close any dialogs, then finish.
        attachAccount(accountInfo, null);

        closeDialogs();
        finish();
    }

    @Override
    public void handleRegisterSuccess(AccountInfo accountInfo) {
        attachAccount(accountInfo, null);

        closeDialogs();
        finish();
    }

    @Override
    public void handleSetContentView(Bundle savedInstanceState) {
        setContentView(LayoutIds.add_account_activity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // This runs on every destroy, so the flag alone decides whether mRequestId is reported as
        // canceled.
        if (!mRequestStatus) {
            QihooAccountManager.sendOperationCanceled(this, mRequestId);
        }
    }

    @Override
    protected void onFinished() {
        super.onFinished();
    }
}
