/*
 * Click handler that returns the adapter's selected account to the caller of SelectAccountActivity
 * under EXTRA_SELECTED_ACCOUNT with RESULT_SELECTED, then finishes.
 */
package com.qihoo360.accounts.core.activity;

import android.content.Intent;
import android.view.View;

import com.qihoo360.accounts.QihooAccount;

class ConfirmClickListener implements View.OnClickListener {

	final SelectAccountActivity activity;

	ConfirmClickListener(SelectAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// confirm
		QihooAccount account = activity.accountAdapter.getSelectedAccount();
		// accountAdapter is created in showAccounts, so it stays null until a non-empty list has
		// been shown.
		Intent data = new Intent();
		data.putExtra(SelectAccountActivity.EXTRA_SELECTED_ACCOUNT, account);
		activity.setResult(SelectAccountActivity.RESULT_SELECTED, data);
		activity.finish();
	}

}
