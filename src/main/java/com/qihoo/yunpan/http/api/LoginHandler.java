/*
 * Handles login results on the thread that owns the wrapper's handler, so dialogs, toasts and
 * callbacks all run there. Message 0 follows a stored login, 1 a failure with an optional code in
 * obj, 2 an activation response text and 3 an activation error; the numbers match the constants in
 * UserLoginWrapper.
 */
package com.qihoo.yunpan.http.api;

import android.os.Handler;
import android.os.Message;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.config.AppPrefs;
import com.qihoo.yunpan.db.CloudDbHelper;
import com.qihoo.yunpan.db.GroupDbHelper;
import com.qihoo.yunpan.http.model.GeneralInfo;
import com.qihoo.yunpan.util.SystemUtils;
import com.qihoo.yunpan.util.UserExperience;
import com.qihoo.yunpan.json.JsonParser;

final class LoginHandler extends Handler {
	final UserLoginWrapper owner;

	 LoginHandler(UserLoginWrapper owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		// Per-user database helpers and preferences are reset and settings reloaded before
		// onStart, so the callback sees the new account's state; without a callback nothing is
		// reset.
		case 0:
			if (this.owner.callback != null) {
				CloudDbHelper.releaseInstance();
				GroupDbHelper.releaseInstance();
				AppPrefs.userPrefs = null;
				UserExperience userExperience = new UserExperience(
						owner.activity);
				userExperience.loadSettings();

				this.owner.callback.onStart();
			}
			break;
		case 1:
			String log = "login fail: retryCount:" + this.owner.retryCount;
			// With canRetry set, the first three failures (retryCount 0, 1, 2) each show a relogin
			// dialog; the fourth, or any failure without canRetry, goes to handleResultCode with
			// obj as the code.
			if ((this.owner.retryCount < 3) && (this.owner.canRetry)) {
				this.owner.retryCount++;
				this.owner.pendingDialog = this.owner.showReloginDialog();
			} else {
				String code = null;
				if (msg.obj != null) {
					code = (String) msg.obj;
				}

				this.owner.handleResultCode(code);
			}
			break;
		case 2:
			if ((this.owner.progressDialog != null)
					&& (this.owner.progressDialog.isShowing())) {
				this.owner.progressDialog.dismiss();
			}
			if (msg.obj != null) {
				String response = (String) msg.obj;
				int failCode = 0;
				if ((response == null) || (response.equals("")))
					break;
				JsonParser jsonParser = JsonParser.getInstance();
				GeneralInfo res = jsonParser.parse(
						GeneralInfo.class, response);
				if (res != null) {
					// An errno of "0" means the account is now active, so login runs again with
					// the cached credentials and no captcha; any other errno or an unparseable
					// body toasts and reports onMessage(null).
					if ((res.errno != null) && (res.errno.equals("0"))) {
						failCode = 0;
						String successLog = "Activate success:" + response;
						owner.login(AppConfig.getUsername(),
								AppConfig.passwordCache, null, null);
					} else {
						failCode = 1;
						SystemUtils.showToastText(owner.activity,
								res.getErrorMsg());
					}

				} else {
					failCode = 1;
					SystemUtils.showToastRes(owner.activity,
							R.string.p1_server_busy_try_again);
				}

				if ((failCode != 0) && (this.owner.callback != null))
					this.owner.callback.onMessage(null);
			}
			break;
		case 3:
			if ((this.owner.progressDialog != null)
					&& (this.owner.progressDialog.isShowing())) {
				this.owner.progressDialog.dismiss();
			}
			SystemUtils.showToastRes(
					this.owner.activity,
					R.string.p1_server_busy_try_again);
			if (this.owner.callback != null) {
				this.owner.callback.onMessage(null);
			}
		}
	}
}
