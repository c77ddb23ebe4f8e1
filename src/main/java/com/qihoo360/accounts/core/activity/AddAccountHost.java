/*
 * Adapts an AddAccountActivity to the RegisterContainer interface, so registration views can reach
 * its looper, auth token, initial user, account manager, local accounts and SMS views without
 * depending on the activity type. Every getter reads the activity's field at call time, so values
 * the activity sets later are seen.
 */
package com.qihoo360.accounts.core.activity;

import android.os.Looper;
import android.view.View;

import com.qihoo360.accounts.QihooAccountManager;
import com.qihoo360.accounts.core.task.auth.AuthToken;
import com.qihoo360.accounts.core.view.AccountHost;
import com.qihoo360.accounts.core.view.PageHost;
import com.qihoo360.accounts.core.v.RegisterContainer;
import com.qihoo360.accounts.svc.LocalAccountStore;

class AddAccountHost implements RegisterContainer {

	final AddAccountActivity activity;

	AddAccountHost(AddAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public Looper getLooper() {
		return activity.getMainLooper();
	}

	@Override
	public AuthToken getAuthKey() {
		return activity.mAuthKey;
	}

	@Override
	public String getInitUser() {
		return activity.mInitUser;
	}

	@Override
	public QihooAccountManager getAccountManager() {
		return activity.mAm;
	}

	@Override
	public LocalAccountStore getUiAccounts() {
		return activity.mUiAccounts;
	}

	/**
	 * The activity itself serves as both page host and account host.
	 */
	@Override
	public PageHost getPageHost() {
		return activity;
	}

	@Override
	public AccountHost getAccountHost() {
		return activity;
	}

	@Override
	public View getRegDownSmsView() {
		return activity.mRegDownSmsView;
	}

	@Override
	public View getRegDownSmsCaptchaView() {
		return activity.mRegDownSmsCaptchaView;
	}

	@Override
	public void showView(int index) {
		activity.showView(index);
	}

	@Override
	public void finish() {
		activity.finish();
	}

	/**
	 * This host always reports itself as not embedded, and onDismiss below has no work to do.
	 */
	@Override
	public boolean isEmbedded() {
		return false;
	}

	@Override
	public void onDismiss() {
	}
}
