/*
 * Confirm-button handler that returns the adapter's selected account to the caller under the extra
 * "selected_account" with result code 1, then closes the activity; the extra is null when no row
 * was picked.
 */
package com.qihoo360.accounts.core.a;

import android.content.Intent;
import android.view.View;

import com.qihoo360.accounts.QihooAccount;

final class SelectConfirmListener implements View.OnClickListener {
	final SelectAccountActivity activity;
	
	SelectConfirmListener(SelectAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        QihooAccount account = activity.accountAdapter.getSelectedAccount();
                
        Intent intent = new Intent();
        intent.putExtra("selected_account", account);
        activity.setResult(1, intent);
        activity.finish();
    }
}
