/*
 * Empties the password field and hides its delete button.
 */
package com.qihoo.yunpan.view;

import android.view.View;

final class QPasswordClearListener implements View.OnClickListener {
    final QPasswordEditText passwordEditText;

    QPasswordClearListener(QPasswordEditText editText) {
        super();
        this.passwordEditText = editText;
    }

    @Override
    public final void onClick(View v) {

        // setText("") also fires the password text watcher, which hides the button as well.
        this.passwordEditText.inputEdit.setText("");
        this.passwordEditText.deleteButton.setVisibility(View.INVISIBLE);
    }

}
