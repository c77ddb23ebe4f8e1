/*
 * On any touch, focuses the password field and opens the soft keyboard on it.
 */
package com.qihoo360.accounts.core.view;

import android.view.MotionEvent;
import android.view.View;

import com.qihoo360.accounts.core.ui.KeyboardUtil;

final class PasswordTouchListener implements View.OnTouchListener {
    final LoginView loginView;

    PasswordTouchListener(LoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        KeyboardUtil.requestFocus(loginView.passwordEdit);
        KeyboardUtil.showSoftInput(loginView.context, loginView.passwordEdit);
        // False keeps the event unconsumed, so the field's own touch handling still runs.
        return false;
    }
}
