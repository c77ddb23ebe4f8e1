/*
 * Maps login request events onto the login view, each starting by closing the login dialog. Begin
 * and end reset the input and update view state, and end also shows a short notice toast. Fail
 * resets the input and passes its values to handleLoginError, while success goes to
 * handleLoginSuccess.
 */
package com.qihoo360.accounts.core.view;

import android.widget.Toast;

import com.qihoo360.accounts.StringRes;
import com.qihoo360.accounts.core.action.callback.LoginHandler;
import com.qihoo360.accounts.core.action.model.AccountInfo;

class LoginViewAuthListener implements LoginHandler {
    final LoginView loginView;

    LoginViewAuthListener(LoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    public void onBegin() {
        loginView.closeLoginDialog();
        loginView.resetInput();
        loginView.updateState();
    }

    @Override
    public void onEnd() {
        loginView.closeLoginDialog();
        loginView.resetInput();
        loginView.updateState();
        Toast.makeText(loginView.context, loginView.getResources().getText(StringRes.LOGIN_NOTICE), Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void onFail(int errorType, int errorCode, String errorMessage) {
        loginView.closeLoginDialog();
        loginView.resetInput();
        // On failure, updateState is not called here.
        loginView.handleLoginError(errorType, errorCode, errorMessage);
    }

    @Override
    public void onSuccess(AccountInfo accountInfo) {
        loginView.closeLoginDialog();
        // Success neither resets the input nor updates state before the handler runs.
        loginView.handleLoginSuccess(accountInfo);
    }
}
