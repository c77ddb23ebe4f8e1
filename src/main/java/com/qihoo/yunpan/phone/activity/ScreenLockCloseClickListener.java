/*
 * Click handler that finishes the lock-closing screen without touching the saved password.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class ScreenLockCloseClickListener implements View.OnClickListener {
	final LockActivity$ScreenLockCloseActivity activity;
	
	ScreenLockCloseClickListener(LockActivity$ScreenLockCloseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
