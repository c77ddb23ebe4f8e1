/*
 * After any text change, shows the captcha delete button when the captcha field holds text and
 * removes it with GONE otherwise. It reads captchaEdit directly rather than the changed Editable,
 * and the other two callbacks are empty.
 */
package com.qihoo360.accounts.core.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class PasswordClearWatcher implements TextWatcher {
    final LoginView loginView;

    PasswordClearWatcher(LoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (loginView.captchaEdit.getText().toString().length() > 0) {
            loginView.captchaDeleteButton.setVisibility(View.VISIBLE);
            return;
        }
        loginView.captchaDeleteButton.setVisibility(View.GONE);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
