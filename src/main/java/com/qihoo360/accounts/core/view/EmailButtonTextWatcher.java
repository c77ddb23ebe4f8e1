/*
 * Shows the owner's password clear button while the password input holds text and hides it when
 * the input is empty, checking again after every edit.
 */
package com.qihoo360.accounts.core.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class EmailButtonTextWatcher implements TextWatcher {
    
	final RegisterEmailView owner;
    
	EmailButtonTextWatcher(RegisterEmailView instance) {
		this.owner = instance;
	}

	public final void afterTextChanged(Editable editable) {
        // The check reads the owner's passwordInput, not the editable argument.
        if (owner.passwordInput.getText().toString().length() > 0) {
            owner.clearPasswordButton.setVisibility(View.VISIBLE);
        } else {
            owner.clearPasswordButton.setVisibility(View.GONE);
        }
    }

	@Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

	@Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
