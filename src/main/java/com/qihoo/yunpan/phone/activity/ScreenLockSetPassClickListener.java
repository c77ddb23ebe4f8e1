/*
 * Click handler that finishes the set-password screen; it does not touch the saved password.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class ScreenLockSetPassClickListener implements View.OnClickListener {
	final LockActivity$ScreenLockSetPassActivity activity;
	
	ScreenLockSetPassClickListener(LockActivity$ScreenLockSetPassActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onClick(View v) {
		activity.finish();
    }
}
