/*
 * On timeout, closes the login view's login dialog and nothing more.
 */
package com.qihoo360.accounts.core.view;

class LoginViewRefreshListener implements TimeoutListener {
    final LoginView loginView;

    LoginViewRefreshListener(LoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    public void onTimeout() {
        loginView.closeLoginDialog();
    }
}
