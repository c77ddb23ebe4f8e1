/*
 * Editor-action listener for the account field that handles nothing itself.
 */
package com.qihoo.yunpan.view;

import android.view.KeyEvent;
import android.widget.TextView;

final class QAccountEditorActionListener implements TextView.OnEditorActionListener {
    final QAccountEditText accountEditText;

    @Override
    public final boolean onEditorAction(TextView textview, int actionId, KeyEvent keyEvent) {
        // Returning false leaves every editor action to the default handling.
        return false;
    }

    QAccountEditorActionListener(QAccountEditText accountEditText) {
        super();
        this.accountEditText = accountEditText;
    }

}
