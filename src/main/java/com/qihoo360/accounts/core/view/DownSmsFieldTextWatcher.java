/*
 * Keeps the owner's account clear button in step with the account field. The button is visible
 * whenever the field has at least one character and gone when the field is empty, and this is
 * checked after every edit.
 */
package com.qihoo360.accounts.core.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class DownSmsFieldTextWatcher implements TextWatcher {
	
	final RegisterDownSmsView owner;
	   
	DownSmsFieldTextWatcher(RegisterDownSmsView instance) {
	    this.owner = instance;
	}

	@Override
    public final void afterTextChanged(Editable s) {
        String text = owner.accountEdit.getText().toString();
        // The empty case also covers clearing the field by code, since setText fires this watcher
        // too.
        if (text.length() <= 0) {
            owner.accountClearButton.setVisibility(View.GONE);
        } else {
            owner.accountClearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }
}
