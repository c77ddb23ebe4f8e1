/*
 * Builds an account object from the username, qid and two credentials stored in AppConfig, then
 * passes it to AccountOps.updateAccount on a background thread. The call also takes the activity's
 * application context and three AppConfig constants. The task returns null whether or not the
 * update succeeds.
 */
package com.qihoo.yunpan;

import android.os.AsyncTask;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.util.FileLogger;
import com.qihoo360.accounts.QihooAccount;

/**
 * Background refresh of the stored account with AccountOps.updateAccount.
 */
final class AccountRefreshTask extends AsyncTask<Object, Object, Object> {
	final MainActivity activity;
	AccountRefreshTask(MainActivity activity) {
		this.activity = activity;
	}
	@Override
	protected final Object doInBackground(Object... params) {
		try {
			QihooAccount account = new QihooAccount(AppConfig.getUsername(), AppConfig.getQid(), AppConfig.getQCredential(), AppConfig.getTCredential(), true, null);
			com.qihoo360.accounts.AccountOps.updateAccount(this.activity.getApplicationContext(), AppConfig.MPC_CLOUD_TRIAL_KEY, AppConfig.SIGN_KEY_PART, AppConfig.DES_KEY, account);
		} catch (Exception e) {
			FileLogger.logThrowable(e);
		}
		return null;
	}
}
