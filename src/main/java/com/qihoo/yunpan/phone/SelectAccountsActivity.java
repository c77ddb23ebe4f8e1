/*
 * Account picker started by RegAndLoginActivity.selectAccount. Cancel returns RESULT_CANCEL, which
 * closes the login screen too. Back finishes without setting a result, and RegAndLoginActivity
 * ignores that.
 */
package com.qihoo.yunpan.phone;

import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.ui.a.SelectAccountActivity;

public class SelectAccountsActivity extends SelectAccountActivity {

	@Override
	protected void onAccountConfirmed(QihooAccount selectedItem) {
		super.onAccountConfirmed(selectedItem);
	}

	@Override
	public final void onCancelClicked() {
		setResult(MainProxyActivity.RESULT_CANCEL);
		finish();
	}

	@Override
	public final void onBackKeyPressed() {
		finish();
	}
}
