/*
 * Click handler that ends SelectAccountActivity with RESULT_CANCELED and no data intent, so the
 * caller sees that no account was chosen.
 */
package com.qihoo360.accounts.core.activity;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	final SelectAccountActivity activity;

	CancelClickListener(SelectAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(SelectAccountActivity.RESULT_CANCELED);
		activity.finish();
	}

}
