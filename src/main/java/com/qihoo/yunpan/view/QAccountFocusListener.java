/*
 * Shows the account field's clear button only while the field has focus and holds text. Losing
 * focus always hides it.
 */
package com.qihoo.yunpan.view;

import android.view.View;

final class QAccountFocusListener implements View.OnFocusChangeListener {
    final QAccountEditText accountEditText;

    QAccountFocusListener(QAccountEditText accountEditText) {
        super();
        this.accountEditText = accountEditText;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {

        if(hasFocus) {
            String accountInput = this.accountEditText.accountInput.getText().toString();
            // With focus and an empty field the button stays hidden.
            int visibility = accountInput.length() <= 0 ? View.INVISIBLE: View.VISIBLE;
            accountEditText.clearButton.setVisibility(visibility);
        } else {
            this.accountEditText.clearButton.setVisibility(View.INVISIBLE);
        }
    }

}
