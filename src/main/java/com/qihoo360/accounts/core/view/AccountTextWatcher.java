/*
 * Rebuilds the account field's suggestion drop-down when its text changes. The stored text is
 * refreshed, suggestions are refilled by updateSuggestions, and a fresh adapter is built over them
 * and installed on the input. The delete button follows whether any text remains.
 */
package com.qihoo360.accounts.core.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;

import com.qihoo360.accounts.LayoutIds;

final class AccountTextWatcher implements TextWatcher {
    final QAccountEditText accountEditText;

    AccountTextWatcher(QAccountEditText accountEditText, Context context) {
        this.accountEditText = accountEditText;
        this.context = context;
    }

    private final Context context;

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        String str = accountEditText.accountInput.getText().toString();
        // Repeat notifications with unchanged text return early, so the adapter is rebuilt only on
        // a real change.
        if (!str.equals(accountEditText.lastText)) {
            accountEditText.lastText = str;
            // Must run before the adapter is built, because the adapter wraps the suggestions list
            // this call fills.
            accountEditText.updateSuggestions(str);
            accountEditText.adapter = new ArrayAdapter<>(this.context, LayoutIds.ACCOUNT_DROPDOWN_ITEM, accountEditText.suggestions);
            accountEditText.accountInput.setAdapter(accountEditText.adapter);
            if (!accountEditText.dropDownWidthSet) {
                // Measured width plus 4 pixels, e.g. 300 gives 304. The flag limits this to the
                // first real change.
                accountEditText.accountInput.setDropDownWidth(4 + accountEditText.accountInput.getMeasuredWidth());
                accountEditText.dropDownWidthSet = true;
            }
            accountEditText.deleteButton.setVisibility(str.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
