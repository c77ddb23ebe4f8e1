/*
 * When the account field gains focus, shows its delete button if the input holds text and makes it
 * invisible if not. Losing focus leaves the button as it was.
 */
package com.qihoo360.accounts.core.view;

import android.view.View;

final class AccountFocusListener implements View.OnFocusChangeListener {
    final QAccountEditText accountEditText;

    AccountFocusListener(QAccountEditText accountEditText) {
        this.accountEditText = accountEditText;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            String str = accountEditText.accountInput.getText().toString();
            // INVISIBLE keeps the button's layout space, so the input does not shift when it
            // hides.
            accountEditText.deleteButton.setVisibility(str.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
