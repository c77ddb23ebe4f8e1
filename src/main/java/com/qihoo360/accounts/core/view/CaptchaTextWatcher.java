/*
 * Shows the code field's clear button while the owner's code input holds text and hides it once
 * that field is empty, checking again after every edit.
 */
package com.qihoo360.accounts.core.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class CaptchaTextWatcher implements TextWatcher {
    
	final RegisterDownSmsCaptchaView owner;
    
	CaptchaTextWatcher(RegisterDownSmsCaptchaView instance) {
		this.owner = instance;
	}

	public final void afterTextChanged(Editable editable) {
        // The length is read from the owner's codeInput, not from the editable passed in. GONE
        // rather than INVISIBLE frees the button's layout space.
        if (owner.codeInput.getText().toString().length() > 0)
            owner.clearCodeButton.setVisibility(View.VISIBLE);
        else
            owner.clearCodeButton.setVisibility(View.GONE);
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

}
