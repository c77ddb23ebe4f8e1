/*
 * Shows the e-mail field's clear button only while the field has focus and holds text. Losing
 * focus always hides it.
 */
package com.qihoo.yunpan.view;

import android.view.View;

final class EMailFocusListener implements View.OnFocusChangeListener {
    final EMailEditText editText;

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if(hasFocus) {
            String s = editText.emailInput.getText().toString();
            // With focus and an empty field the button stays hidden.
            int visibility = s.length() <= 0 ? View.INVISIBLE: View.VISIBLE;
            editText.clearButton.setVisibility(visibility);
        } else {
            editText.clearButton.setVisibility(View.INVISIBLE);
        }
    }

    EMailFocusListener(EMailEditText editText) {
        super();
        this.editText = editText;
    }

}
