/*
 * Click listener that closes the owning account selection activity without returning an account.
 */
package com.qihoo360.accounts.core.a;

import android.view.View;

final class SelectCancelListener implements View.OnClickListener {
	final SelectAccountActivity activity;
	
	SelectCancelListener(SelectAccountActivity activity) {
        this.activity = activity;
    }
	
    @Override
    public final void onClick(View v) {
        // Result code 2 marks cancel and carries no data.
        activity.setResult(2);
        // setResult must come before finish, or the caller does not get the result code.
        activity.finish();
    }
}
