/*
 * Shows the owner's code clear button while the code input has text and hides it when the input is
 * empty, checking again after every edit.
 */
package com.qihoo360.accounts.core.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class EmailFieldTextWatcher implements TextWatcher {
    
	final RegisterEmailView owner;
	
	EmailFieldTextWatcher(RegisterEmailView instance) {
		this.owner = instance;
	}

	public final void afterTextChanged(Editable editable) {
        String text = owner.codeInput.getText().toString();
        // A length of 0 hides the button and any length of 1 or more shows it.
        if (text.length() <= 0) {
            owner.clearCodeButton.setVisibility(View.GONE);
        } else {
            owner.clearCodeButton.setVisibility(View.VISIBLE);
        }
    }

	@Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

	@Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
