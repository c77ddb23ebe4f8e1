/*
 * Signs the user into the cloud drive after the inherited account screens report a login, a
 * registration or a picked stored account, and each of these paths hands an AccountInfo to a
 * LoginTask. login(AccountInfo, QihooAccount) fetches the user config and fills the host URLs in
 * AppConfig. It then logs in with the q and t cookies, activating the account and retrying once on
 * errno 2014, and writes the session to the config prefs. resetAccountState tears down per-account
 * state and opens the next screen. When started with EXTRA_IS_POPUP set, the activity waits for
 * the account service to connect, opens the stored-account picker, and receives its answer in
 * onActivityResult.
 */
package com.qihoo.yunpan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.config.AppPrefs;
import com.qihoo.yunpan.config.PrefsHelper;
import com.qihoo.yunpan.db.CloudDbHelper;
import com.qihoo.yunpan.db.GroupDbHelper;
import com.qihoo.yunpan.fragment.AllFileFrag;
import com.qihoo.yunpan.http.api.TextRequest;
import com.qihoo.yunpan.http.api.SyncUrlRequest;
import com.qihoo.yunpan.http.request.GetConfigHttpHelper;
import com.qihoo.yunpan.http.request.WebapiActiveUrlBuilder;
import com.qihoo.yunpan.http.model.GeneralInfo;
import com.qihoo.yunpan.http.model.LoginInfo;
import com.qihoo.yunpan.http.model.UserDetail;
import com.qihoo.yunpan.json.JsonParser;
import com.qihoo.yunpan.util.FileLogger;
import com.qihoo.yunpan.util.UserExperience;
import com.qihoo.yunpan.transfer.UploadFrag;
import com.qihoo360.accounts.AccountHelper;
import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.core.a.AddAccountActivity;
import com.qihoo360.accounts.core.a.SelectAccountActivity;
import com.qihoo360.accounts.core.action.model.AccountInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class YunpanAccountsActivity extends AddAccountActivity {
	/**
	 * Intent extra key read in onCreate; a true value asks for the stored-account picker.
	 */
	public static final String EXTRA_IS_POPUP = "IS_POPUP_ACCOUT";
	YunpanApp app = null;
	/**
	 * Set in onCreate and cleared in handleAmConnected; the same object is the lock held around
	 * the picker launch.
	 */
	private AtomicBoolean popupRequested = new AtomicBoolean(false);

	/**
	 * Returns null without any request unless qCookie, tCookie and qid are all non-empty.
	 * Otherwise it returns a GeneralInfo carrying the config or login errno and errmsg, where
	 * errno "0" means the session was stored. It also returns null when a response is missing or
	 * has an empty errno, and returns the activation result itself when activation fails.
	 */
	GeneralInfo login(AccountInfo regResult, QihooAccount account) {
		GeneralInfo errorInfo = null;
		if (regResult != null && !TextUtils.isEmpty(regResult.qCookie) && !TextUtils.isEmpty(regResult.tCookie) && !TextUtils.isEmpty(regResult.qid)) {
			// accountId changes before any request, so it is set even when the login later fails.
			AppConfig.accountId = regResult.accountName;
			UserDetail userInfo = getUserDetail(regResult.qCookie, regResult.tCookie, "User.queryConfig");
			// Falls back to User.getConfig when queryConfig gives no response, an empty errno or
			// any errno other than "0"; the second answer replaces the first.
			if (userInfo == null || TextUtils.isEmpty(userInfo.errno) || !userInfo.errno.equals("0")) {
				userInfo = getUserDetail(regResult.qCookie, regResult.tCookie, "User.getConfig");
			}
			if (userInfo != null && !TextUtils.isEmpty(userInfo.errno)) {
				if (!userInfo.errno.equals("0")) {
					errorInfo = new GeneralInfo();
					errorInfo.errno = userInfo.errno;
					errorInfo.errmsg = userInfo.errmsg;
				} else {
					// Only the first entry of each host list is used, so every list read here
					// needs at least one entry.
					AppConfig.uploadUrl = userInfo.data.addr.up.get(0).http;
					AppConfig.downloadUrl = userInfo.data.addr.dl.get(0).http;
					// Example: a proxy api list whose first http is "" fails this test, so apiUrl
					// comes from addr.api instead.
					if (userInfo.data.proxy != null && userInfo.data.proxy.api != null
							&& userInfo.data.proxy.api.size() > 0 && userInfo.data.proxy.api.get(0) != null
							&& userInfo.data.proxy.api.get(0).http != null && !userInfo.data.proxy.api.get(0).http.equals("")) {
						AppConfig.apiUrl = userInfo.data.proxy.api.get(0).http;
					} else {
						AppConfig.apiUrl = userInfo.data.addr.api.get(0).http;
					}
					AppConfig.qUrl = userInfo.data.addr.q.get(0).http;
					AppConfig.wapiUrl = userInfo.data.addr.wapi.get(0).http;

					LoginInfo loginInfo = login(regResult.qCookie, regResult.tCookie);
					if (loginInfo != null && !TextUtils.isEmpty(loginInfo.errno)) {
						if (loginInfo.errno.equals("2014")) {
							// Activate the account, then log in again
							GeneralInfo activeInfo = activateAccount(regResult.qCookie, regResult.tCookie);
							if (activeInfo != null && !TextUtils.isEmpty(activeInfo.errno) && activeInfo.errno.equals("0")) {
								loginInfo = login(regResult.qCookie, regResult.tCookie);
							} else {
								// Returning here skips the account save below; activeInfo is null
								// when the activation call threw.
								return activeInfo;
							}
						}
						if (loginInfo != null && !TextUtils.isEmpty(loginInfo.errno)) {
						// Created for every non-empty login errno, so a successful login returns
						// errno "0" rather than null.
						errorInfo = new GeneralInfo();
						if (loginInfo.errno.equals("0")) {
							AppConfig.tokenCache = loginInfo.data.token;
							AppConfig.qidCache = regResult.qid;
							AppConfig.usernameCache = regResult.account;
							AppConfig.qCredentialCache = regResult.qCookie;
							AppConfig.tCredentialCache = regResult.tCookie;
							// The session goes to the config prefs, where AccountLoader reads it
							// back at the next start, hosts included.
							SharedPreferences prefs = AppPrefs.getConfigPrefs();
							SharedPreferences.Editor editor = prefs.edit();
							editor.putString(AppConfig.USERNAME_KEY, AppConfig.usernameCache);
							editor.putString(AppConfig.KEY_UP, AppConfig.uploadUrl);
							editor.putString(AppConfig.KEY_DL, AppConfig.downloadUrl);
							editor.putString(AppConfig.KEY_API, AppConfig.apiUrl);
							editor.putString(AppConfig.KEY_Q_URL, AppConfig.qUrl);
							editor.putString(AppConfig.KEY_WAPI, AppConfig.wapiUrl);
							editor.putString(AppConfig.KEY_ACCOUNT_ID, AppConfig.accountId);
							editor.putString(AppConfig.KEY_TOKEN, AppConfig.tokenCache);
							editor.putString(AppConfig.KEY_USER_ID, AppConfig.qidCache);
							editor.putString(AppConfig.KEY_ACCOUNT_KEY, AppConfig.getAccountKey());
							editor.putString(AppConfig.KEY_TOKEN_KEY, AppConfig.getTokenKey());
							editor.putString(AppConfig.KEY_USER_KEY, AppConfig.getUserKey());
							editor.putString(AppConfig.KEY_SECRET_A, AppConfig.getSecretA());
							editor.putString(AppConfig.KEY_SECRET_B, AppConfig.getSecretB());
							editor.putString(AppConfig.KEY_QID, AppConfig.qCredentialCache);
							editor.putString(AppConfig.KEY_TPARAM, AppConfig.tCredentialCache);
							editor.putBoolean("logout", true);
							// commit writes synchronously, so the prefs are on disk before this
							// method returns.
							editor.commit();
						}
						errorInfo.errno = loginInfo.errno;
						errorInfo.errmsg = loginInfo.errmsg;
						}
					}
				}
			}
			// Runs whenever the inputs were valid and account is non-null, even if config or login
			// failed; only the activation-failure return skips it. A failed save is logged and
			// does not change the result.
			if (account != null) {
				try {
					AccountHelper.saveAccount(this.getApplicationContext(), AppConfig.from, AppConfig.signKey, AppConfig.cryptKey, account);
				} catch (Exception e) {
					FileLogger.logThrowable(e);
				}
			}
		}
		return errorInfo;
	}

	/**
	 * Sends User.login with the q and t cookies; returns null on an empty cookie or any exception,
	 * which the caller handles like a missing response.
	 */
	private static LoginInfo login(String q, String t) {
		LoginInfo loginInfo = null;
		if (!TextUtils.isEmpty(q) && !TextUtils.isEmpty(t)) {
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("q", q);
				params.put("t", t);
				loginInfo = new SyncUrlRequest<LoginInfo>(LoginInfo.class, "User.login", params, null).fetchBean();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return loginInfo;
	}

	/**
	 * type names the API method, here User.queryConfig or User.getConfig. The raw text goes
	 * through JsonParser, and null comes back for empty input, an empty body or an exception.
	 */
	private static UserDetail getUserDetail(String q, String t, String type) {
		UserDetail detail = null;
		if (!TextUtils.isEmpty(q) && !TextUtils.isEmpty(t) && !TextUtils.isEmpty(type)) {
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("q", q);
				params.put("t", t);
				JsonParser parser = JsonParser.getInstance();
				String json = new TextRequest(type, params, GetConfigHttpHelper.getInstance()).getString();
				if (!TextUtils.isEmpty(json)) detail = parser.parse(UserDetail.class, json);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return detail;
	}

	/**
	 * Drops the cached prefs helper, database helpers and app caches so the next account starts
	 * from fresh instances, and resets the file browser to the root folder "/" with id "0".
	 */
	void resetAccountState() {
		PrefsHelper.instance = null;
		app.getPendingUploads();
		app.pauseTransferService();
		CloudDbHelper.releaseInstance();
		GroupDbHelper.releaseInstance();
		app.resetCaches();
		AllFileFrag.currentPath = "/";
		AllFileFrag.currentFolderId = "0";
		AllFileFrag.rootPath = "/";
		UserExperience helper = new UserExperience(this);
		helper.loadSettings();
		if (helper.isParticipation()) helper.setParticipation(true);
		app.userPreferences = null;
		app.defaultPreferences = null;
		AppConfig.pendingItems.clear();
		Intent intent = new Intent();
		// Both flags are cleared as they are consumed. openThirdPart takes priority, so when both
		// are true suppressLaunch stays set for a later call.
		if (AppConfig.openThirdPart) {
			intent.setClass(this, ThirdPartActivity.class);
			AppConfig.openThirdPart = false;
		} else if (AppConfig.suppressLaunch) {
			AppConfig.suppressLaunch = false;
			// With no intent, this activity neither starts another one nor finishes; it only
			// writes a log line.
			intent = null;
		} else {
			intent.setClass(this, MainActivity.class);
			UploadFrag.resumeRefreshPending.set(true);
		}
		if (intent != null) {
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // Clear the activities above the target and recreate it
			startActivity(intent);
			finish();
		} else {
			FileLogger.log("login action=android.intent.action.GET_CONTENT");
		}
	}

	/**
	 * Ignores null input and logs any exception from attachAccount instead of letting it
	 * propagate.
	 */
	void attachAccountSafely(AccountInfo regResult) {
		try {
			if (regResult != null) attachAccount(regResult);
		} catch (Exception e) {
			FileLogger.logThrowable(e);
		}
	}

	/**
	 * Calls Webapi.active through WebapiActiveUrlBuilder; login treats only errno "0" as success
	 * and retries User.login after it.
	 */
	private static GeneralInfo activateAccount(String q, String t) {
		GeneralInfo result = null;
		if (!TextUtils.isEmpty(q) && !TextUtils.isEmpty(t)) {
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("q", q);
				params.put("t", t);
				String json = new TextRequest("Webapi.active", params, new WebapiActiveUrlBuilder()).getString();
				result = JsonParser.getInstance().parse(GeneralInfo.class, json);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 登录成功
	 */
	@Override
	public void handleLoginSuccess(AccountInfo regResult) {
		// The fourth argument is false here and in handleRegisterSuccess, and true only for an
		// account picked in onActivityResult.
		LoginTask loginTask = new LoginTask(this, regResult, (QihooAccount)null, false);
		loginTask.execute();
	}
    
	/**
	 * 注册成功
	 */
	@Override
	public void handleRegisterSuccess(AccountInfo regResult) {
		LoginTask loginTask = new LoginTask(this, regResult, (QihooAccount)null, false);
		loginTask.execute();
	}

	@Override
	public void handleInitParam(Bundle param) {
	}

	/**
	 * 账号管理服务连接成功，后续可以进行账号管理相关的操作
	 */
	@Override
	public void handleAmConnected() {
		// The flag is cleared before the picker opens, so a later reconnect does not open it again
		// unless onCreate sets it anew.
		if (popupRequested.get()) {
			popupRequested.set(false);
			synchronized (popupRequested) {
				try {
					Intent it = new Intent(getApplicationContext(), SelectAccountActivity.class);
					QihooAccount[] accounts = getQihooAccountManager().getAccounts();
					// Without stored accounts no picker is shown. Exceptions here are logged.
					if (accounts != null && accounts.length > 0) {
						it.putExtra("accounts", accounts);
						it.putExtra("from", AppConfig.from);
						it.putExtra("sign_key", AppConfig.signKey);
						it.putExtra("crypt_key", AppConfig.cryptKey);
						// 13825 is the request code that onActivityResult checks to recognise the
						// picker's answer.
						startActivityForResult(it, 13825);
					}
				} catch (Exception e) {
					FileLogger.logThrowable(e);
				}
			}
		}
	}

	/**
	 * 账号管理服务断开连接
	 */
	@Override
	public void handleAmDisconnected(boolean active) {
	}

	@Override
	public void handleSetContentView(Bundle savedInstanceState) {
		// Uses the third_part_activity layout, with a fixed message in textView1.
		setContentView(R.layout.third_part_activity);
		TextView textView = (TextView) this.findViewById(R.id.textView1);
		textView.setText(R.string.msg_accounts_third_part);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 13825) {
			// Only result code 1 with a non-null intent is handled; any other result leaves the
			// activity as it is.
			if (resultCode == 1) {
				if (data != null) {
					QihooAccount account = data.getParcelableExtra("selected_account");
					if (account != null && !TextUtils.isEmpty(account.query) 
							&& !TextUtils.isEmpty(account.token) && !TextUtils.isEmpty(account.qid)
							&& !TextUtils.isEmpty(account.accountName)) {
						// Maps the stored account onto the fields login() reads: query becomes
						// qCookie, token becomes tCookie, and accountName fills both accountName
						// and account, which login later stores as the username.
						AccountInfo regResult = new AccountInfo();
						regResult.accountName = account.accountName;
						regResult.account = account.accountName;
						regResult.qCookie = account.query;
						regResult.tCookie = account.token;
						regResult.qid = account.qid;
						LoginTask loginTask = new LoginTask(this, regResult, account, true);
						loginTask.execute();
					}
				}
			}
		}
	}

	void dismissDialogs() {
		closeDialogs();
	}

	@Override
	protected void onFinished(){
		((YunpanApp) YunpanApp.getInstance()).closeAllActivities();
		finish();
		System.exit(0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = ((YunpanApp) YunpanApp.getInstance());
		boolean isPopup = getIntent().getBooleanExtra(EXTRA_IS_POPUP, false);
		// Only a true extra sets the flag; handleAmConnected consumes it once the account service
		// connects.
		if (isPopup) popupRequested.set(isPopup);
	}
}
