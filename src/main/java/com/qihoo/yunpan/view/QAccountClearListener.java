/*
 * Empties the account field and hides its clear button. If the text being cleared is the account
 * that was picked, that pick is dropped first.
 */
package com.qihoo.yunpan.view;

import android.view.View;

final class QAccountClearListener implements View.OnClickListener {
    final QAccountEditText accountEditText;

    QAccountClearListener(QAccountEditText accountEditText) {
        super();
        this.accountEditText = accountEditText;
    }

    @Override
    public final void onClick(View view) {
        // The comparison must run before setText(""), which would make the field text no longer
        // match selectedAccount.
        if(this.accountEditText.selectionMade) {
            String account = this.accountEditText.accountInput.getText().toString();
            if(this.accountEditText.selectedAccount.equals(account)) {
                this.accountEditText.clearSelection();
            }
        }
        this.accountEditText.accountInput.setText("");
        this.accountEditText.clearButton.setVisibility(View.INVISIBLE);
    }

}
