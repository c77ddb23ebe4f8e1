/*
 * Keeps the password field's delete button in step with the field's content. The button is visible
 * only while the text is non-empty.
 */
package com.qihoo.yunpan.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class QPasswordTextWatcher implements TextWatcher {
    final QPasswordEditText passwordEditText;

    @Override
    public final void afterTextChanged(Editable s) {

    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                        int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
                                    int count) {

        // Reads the field itself instead of the callback's arguments, so the result reflects the
        // full current text.
        String s2 = passwordEditText.inputEdit.getText().toString();
        // There is no focus check here, so typing shows the button even though the focus listener
        // hides it when focus is lost.
        passwordEditText.deleteButton.setVisibility(s2.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }



    QPasswordTextWatcher(QPasswordEditText editText) {
        super();
        this.passwordEditText = editText;
    }
}
