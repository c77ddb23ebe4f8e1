/*
 * Handles the account field's clear button. It drops the typed account from saved data, empties
 * the input and hides the button. It then notifies textClearedCallback and puts focus and the soft
 * keyboard back on the input.
 */
package com.qihoo360.accounts.core.view;

import android.content.Context;
import android.view.View;

import com.qihoo360.accounts.core.ui.KeyboardUtil;

final class ClearTextClickListener implements View.OnClickListener {
    final QAccountEditText accountEditText;

    ClearTextClickListener(QAccountEditText accountEditText, Context context) {
        this.accountEditText = accountEditText;
        this.context = context;
    }

    private final Context context;

    @Override
    public final void onClick(View view) {
        // The saved account is cleared only on an exact match, e.g. saved "a@b" and input "a@b".
        // Any other input leaves it in place.
        if ((accountEditText.hasSavedAccount) && (accountEditText.savedAccount.equals(accountEditText.accountInput.getText().toString())))
            accountEditText.clearSavedAccount();
        if (accountEditText.savedAccounts != null) {
            accountEditText.removeAccount(accountEditText.accountInput.getText().toString());
        }
        // Both removals above read the current text, so they must run before it is emptied here.
        accountEditText.accountInput.setText("");
        accountEditText.deleteButton.setVisibility(View.INVISIBLE);
        if (accountEditText.textClearedCallback != null) {
            SelectionCallback callback = accountEditText.textClearedCallback;
            callback.onSelect();
        }
        KeyboardUtil.requestFocus(accountEditText.accountInput);
        KeyboardUtil.showSoftInput(this.context, accountEditText.accountInput);
    }
}
