/*
 * Shows the password field's delete button only while the field has focus and holds text. Losing
 * focus always hides it.
 */
package com.qihoo.yunpan.view;

import android.view.View;

final class QPasswordFocusListener implements View.OnFocusChangeListener {
    final QPasswordEditText passwordEditText;

    QPasswordFocusListener(QPasswordEditText editText) {
        super();
        this.passwordEditText = editText;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {

        if(hasFocus) {
            String passwordInput = passwordEditText.inputEdit.getText().toString();
            // With focus and an empty field the button stays hidden.
            int visibility = passwordInput.length() <= 0 ? View.INVISIBLE: View.VISIBLE;
            passwordEditText.deleteButton.setVisibility(visibility);
        } else {
            passwordEditText.deleteButton.setVisibility(View.INVISIBLE);
        }
    }

}
