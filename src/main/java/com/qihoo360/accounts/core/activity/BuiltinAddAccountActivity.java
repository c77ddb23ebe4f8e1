/*
 * A variant of AddAccountActivity that ignores service connect and disconnect events and reads its
 * parameters through initBuiltinParam. On login or registration success it attaches the account,
 * closes dialogs and finishes.
 */
package com.qihoo360.accounts.core.activity;

import android.os.Bundle;

import com.qihoo360.accounts.Layouts;
import com.qihoo360.accounts.QihooAccountManager;
import com.qihoo360.accounts.core.task.model.RegisterResult;

public class BuiltinAddAccountActivity extends AddAccountActivity {

    @Override
    public void handleAmDisconnected(boolean refreshing) {
        // ignore
    }

    @Override
    public void handleAmConnected() {
        // ignore
    }

    @Override
    public void handleSetContentView(Bundle savedInstanceState) {
        setContentView(Layouts.qihoo_accounts_add_account_activity);
    }

    @Override
    public void handleInitParam(Bundle savedInstanceState) {
        initBuiltinParam(getIntent());
    }

    @Override
    public void handleLoginSuccess(RegisterResult result) {
        attachAccount(result, null);
        closeDialogs();
        finish();
    }

    @Override
    public void handleRegisterSuccess(RegisterResult result) {
        attachAccount(result, null);
        closeDialogs();
        finish();
    }

    @Override
    protected void onFinished() {
        super.onFinished();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If mRequestStatus is still false when the activity is destroyed, the request mRequestId
        // is reported as cancelled through broadcastCancel.
        if (!mRequestStatus) {
            QihooAccountManager.broadcastCancel(this, mRequestId);
        }
    }
}
