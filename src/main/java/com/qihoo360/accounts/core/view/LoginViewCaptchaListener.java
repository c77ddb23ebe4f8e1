/*
 * Ends a captcha fetch for the login view. Both outcomes close the captcha dialog. A response goes
 * to handleCaptcha, and any state value, whatever it is, leads to handleCaptchaError.
 */
package com.qihoo360.accounts.core.view;

import com.qihoo360.accounts.core.action.callback.StateListener;
import com.qihoo360.accounts.core.action.model.RawResponse;

class LoginViewCaptchaListener implements StateListener {
    final LoginView loginView;

    LoginViewCaptchaListener(LoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    public void setResult(RawResponse response) {
        loginView.closeCaptchaDialog();
        loginView.handleCaptcha(response);
    }

    @Override
    public void setState(int state) {
        loginView.closeCaptchaDialog();
        loginView.handleCaptchaError();
    }
}
