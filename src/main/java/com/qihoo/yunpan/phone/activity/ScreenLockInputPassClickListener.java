/*
 * Click handler that moves the whole task to the background instead of closing the unlock screen.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class ScreenLockInputPassClickListener implements View.OnClickListener {
	final LockActivity$ScreenLockInputPassActivity activity;
	
	ScreenLockInputPassClickListener(LockActivity$ScreenLockInputPassActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onClick(View v) {
		activity.moveTaskToBack(true);
    }
}
