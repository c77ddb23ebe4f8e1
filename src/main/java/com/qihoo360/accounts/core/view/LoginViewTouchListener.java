/*
 * On any touch, focuses the account field's input view and opens the soft keyboard on it.
 */
package com.qihoo360.accounts.core.view;

import android.view.MotionEvent;
import android.view.View;

import com.qihoo360.accounts.core.ui.KeyboardUtil;

class LoginViewTouchListener implements View.OnTouchListener {
    final LoginView loginView;

    LoginViewTouchListener(LoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        KeyboardUtil.requestFocus(loginView.accountEdit.getInputView());
        KeyboardUtil.showSoftInput(loginView.context, loginView.accountEdit.getInputView());
        // Returning false leaves the event unconsumed, so the touched view still handles it
        // normally.
        return false;
    }
}
