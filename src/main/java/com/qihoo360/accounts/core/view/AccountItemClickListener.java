/*
 * Forwards a click on any drop-down suggestion to the account field's itemSelectCallback. Position
 * and id are ignored, and a null callback turns the click into a no-op.
 */
package com.qihoo360.accounts.core.view;

import android.view.View;
import android.widget.AdapterView;

final class AccountItemClickListener implements AdapterView.OnItemClickListener {
    final QAccountEditText accountEditText;

    AccountItemClickListener(QAccountEditText accountEditText) {
        this.accountEditText = accountEditText;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (accountEditText.itemSelectCallback != null)
            accountEditText.itemSelectCallback.onSelect();
    }
}
