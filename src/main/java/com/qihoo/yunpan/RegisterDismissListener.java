/*
 * Clear callback for the register form: when the field's clear action fires, it empties the
 * password input.
 */
package com.qihoo.yunpan;

import com.qihoo.yunpan.view.ClearCallback;

final class RegisterDismissListener implements ClearCallback {
    final RegisterActivity activity;

    RegisterDismissListener(RegisterActivity mActivity) {
        this.activity = mActivity;
    }

    @Override // com.qihoo.yunpan.view.ClearCallback
    public final void onClear() {
        // It does nothing if the password input has not been set up yet.
        if (this.activity.passwordInput != null) {
            this.activity.passwordInput.setText("");
        }
    }
}
