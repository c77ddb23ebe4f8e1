/*
 * Watches the e-mail input and runs on every real text change. A trailing space or semicolon
 * submits the text typed before it. After that the watcher records the new text, refilters the
 * suggestions and rebuilds the dropdown adapter.
 */
package com.qihoo.yunpan.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class EMailTextWatcher implements TextWatcher {
    final EMailEditText editText;

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        String s2 = editText.emailInput.getText().toString();
        // currentText holds the last handled value, so a callback with unchanged content does
        // nothing.
        if(!s2.equals(editText.currentText)) {
            if(s2.length() > 0) {
                String s3 = s2.substring(s2.length() - 1);
                if(s3.equals(" ") || s3.equals(";")) {
                    EMailEditText.submitEmail(editText, editText.currentText);
                }
            }
            // Updated after the submit check, because that check needs the previous value.
            editText.currentText = s2;
            EMailEditText.filterSuggestions(editText, s2);
            // A new adapter is built on every change, from the list that filterSuggestions just
            // refreshed.
            editText.adapter = new EMailSuggestAdapter(editText, context,
                    editText.suggestions);
            editText.emailInput.setAdapter(editText.adapter);
            if(!editText.dropDownShown) {
                editText.dropDownShown = true;
            }
            // Clear button follows whether the field is empty.
            editText.clearButton.setVisibility(s2.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private final Context context;



    EMailTextWatcher(EMailEditText editText, Context context) {
        super();
        this.editText = editText;
        this.context = context;

    }

}
