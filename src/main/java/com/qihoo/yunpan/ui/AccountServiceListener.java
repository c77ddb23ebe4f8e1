/*
 * Receives the account service's connect, error and disconnect callbacks and only writes each one
 * to the debug log under the application's tag. The error callback also logs the numeric error
 * code.
 */
package com.qihoo.yunpan.ui;

import android.util.Log;

import com.qihoo360.accounts.AccountResultListener;

class AccountServiceListener implements AccountResultListener {
	final YunpanApplication application;
	AccountServiceListener(YunpanApplication application) {
		this.application = application;
	}

	@Override
	public void onServiceConnected() {
		Log.d("YunpanApplication", "onServiceConnected: ");
	}

	@Override
	public void onServiceError(int errorCode) {
		Log.d("YunpanApplication", "onServiceError: " + errorCode);
        
	}

	@Override
	public void onServiceDisconnected() {
		Log.d("YunpanApplication", "onServiceDisconnected: ");
	}

}
