/*
 * Button action for the relogin dialog: dismisses that dialog, then finishes the wrapper's
 * activity.
 */
package com.qihoo.yunpan.http.api;

import android.view.View;

final class ExitOnClickListener implements View.OnClickListener {
	final UserLoginWrapper owner;

	ExitOnClickListener(UserLoginWrapper owner) {
		this.owner = owner;
	}

	public void onClick(View view) {
		this.owner.reloginDialog.dismiss();
		this.owner.activity.finish();
	}
}
