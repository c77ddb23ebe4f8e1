/*
 * Keeps the owner's clear button in step with the phone input. The button is visible whenever the
 * input holds at least one character and gone when it is empty, and this is checked after every
 * edit, including programmatic ones.
 */
package com.qihoo360.accounts.core.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class UpSmsFieldTextWatcher implements TextWatcher {
	
	final RegisterUpSmsView owner;
	   
	UpSmsFieldTextWatcher(RegisterUpSmsView instance) {
	    this.owner = instance;
	}

	@Override
    public final void afterTextChanged(Editable s) {
        String text = owner.phoneInput.getText().toString();
        // A length of 0 hides the button, and a length of 1 or more, for example one typed digit,
        // shows it.
        if (text.length() <= 0) {
            owner.clearButton.setVisibility(View.GONE);
        } else {
            owner.clearButton.setVisibility(View.VISIBLE);
        }
	}

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }
}
