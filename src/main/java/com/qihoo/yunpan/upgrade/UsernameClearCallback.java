/*
 * Wraps a login callback so that a login returning a user removes the saved username from the
 * given preferences before the wrapped callback hears the result. Failed logins keep the username
 * for another try.
 */
package com.qihoo.yunpan.upgrade;

import android.content.SharedPreferences;

import com.qihoo.yunpan.phone.LoginResult;
import com.qihoo.yunpan.phone.ResultCallback;

final class UsernameClearCallback implements ResultCallback {
	final SharedPreferences prefs;
	final ResultCallback delegate;

	UsernameClearCallback(SharedPreferences prefs, ResultCallback delegate) {
		this.prefs = prefs;
		this.delegate = delegate;
	}

	@Override
	public void onResult(LoginResult result) {
		if (result.user != null) {
			prefs.edit().remove("username").commit();
		}
		delegate.onResult(result);
	}
}
