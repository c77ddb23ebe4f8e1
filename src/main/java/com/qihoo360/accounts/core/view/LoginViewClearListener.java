/*
 * When notified of a clear, moves focus to the login view's password field. It does not open the
 * keyboard.
 */
package com.qihoo360.accounts.core.view;

import com.qihoo360.accounts.core.ui.KeyboardUtil;

class LoginViewClearListener implements ClearCallback {
    final LoginView loginView;

    LoginViewClearListener(LoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    public void onClear() {
        KeyboardUtil.requestFocus(loginView.passwordEdit);
    }
}
