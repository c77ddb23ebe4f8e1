/*
 * Keeps the password delete button in step with the password field. After any text change it shows
 * the button when the password field holds text and hides it otherwise; only afterTextChanged
 * acts.
 */
package com.qihoo360.accounts.core.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class AccountClearWatcher implements TextWatcher {
    final LoginView loginView;

    AccountClearWatcher(LoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Reads passwordEdit directly rather than the changed Editable, so the outcome depends
        // only on that field's text.
        if (loginView.passwordEdit.getText().toString().length() > 0) {
            loginView.passwordDeleteButton.setVisibility(View.VISIBLE);
            return;
        }
        // GONE, unlike INVISIBLE, also frees the button's layout space while the field is empty.
        loginView.passwordDeleteButton.setVisibility(View.GONE);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
