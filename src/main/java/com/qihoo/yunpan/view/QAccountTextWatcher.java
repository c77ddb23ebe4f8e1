/*
 * Watches the account input and runs on every real change. The watcher records the text, refilters
 * accountList, installs a new suggestion adapter and toggles the clear button. The dropdown width
 * is fixed once, on the first change.
 */
package com.qihoo.yunpan.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;

import com.qihoo.yunpan.R;

final class QAccountTextWatcher implements TextWatcher {
    final QAccountEditText accountEditText;

    @Override
    public final void afterTextChanged(Editable s) {

    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
                                    int count) {
        String s2 = this.accountEditText.accountInput.getText().toString();
        // lastText holds the last handled value, so repeated callbacks with the same content do
        // nothing.
        if(!s2.equals(this.accountEditText.lastText)) {
            this.accountEditText.lastText = s2;
            // filterSuggestions updates accountList, which the new adapter below reads.
            QAccountEditText.filterSuggestions(accountEditText, s2);
            this.accountEditText.suggestionAdapter = new ArrayAdapter<String>(
                    context, R.layout.qaet_item,
                    this.accountEditText.accountList);
            this.accountEditText.accountInput.setAdapter(this.accountEditText.suggestionAdapter);
            // Width is set only once, from the field's width at the first change. A 300 px field
            // gives 304; later resizes are not picked up.
            if(!this.accountEditText.dropDownWidthSet) {
                int dropDownWidth = this.accountEditText.accountInput.getWidth() + 4;
                this.accountEditText.accountInput.setDropDownWidth(dropDownWidth);
                this.accountEditText.dropDownWidthSet = true;
            }
            // Clear button follows whether the field is empty.
            this.accountEditText.clearButton.setVisibility(s2.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private final Context context;



    QAccountTextWatcher(QAccountEditText accountEditText, Context context) {
        super();
        this.accountEditText = accountEditText;
        this.context = context;
    }

}
