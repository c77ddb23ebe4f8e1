/*
 * Shows the owner's password clear button while the password field holds text and hides it when
 * the field is empty, checking again after each edit.
 */
package com.qihoo360.accounts.core.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class DownSmsButtonTextWatcher implements TextWatcher {
	
	final RegisterDownSmsView owner;
	   
	DownSmsButtonTextWatcher(RegisterDownSmsView instance) {
	    this.owner = instance;
	}

	@Override
    public final void afterTextChanged(Editable s) {
	    // Only the field's length matters. For example, "ab" gives 2 and shows the button, and
	    // deleting both characters gives 0 and hides it.
	    if (owner.passwordEdit.getText().toString().length() > 0)
	        owner.passwordClearButton.setVisibility(View.VISIBLE);
	    else
	        owner.passwordClearButton.setVisibility(View.GONE);
    }

	@Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

	@Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
