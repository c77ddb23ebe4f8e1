/*
 * Drives sign-in for an activity: login validates input on the calling thread and starts a
 * LoginRunnable thread, whose performLogin makes the blocking requests and stores the resulting
 * addresses and credentials in AppConfig and the config preferences. Results come back as handler
 * messages (0 success, 1 failure with an optional code, 2 activation response, 3 activation
 * error), which LoginHandler processes on the thread that built this object and which may call
 * back into handleResultCode, showReloginDialog or login. Fields are package-private so those
 * helper classes can read and update the shared state.
 */
package com.qihoo.yunpan.http.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.config.AppPrefs;
import com.qihoo.yunpan.http.model.LoginInfo;
import com.qihoo.yunpan.http.model.UserCenterInfo;
import com.qihoo.yunpan.http.model.UserDetail;
import com.qihoo.yunpan.http.request.GetConfigHttpHelper;
import com.qihoo.yunpan.http.request.LoginUrlBuilder;
import com.qihoo.yunpan.log.LogUtils;
import com.qihoo.yunpan.service.LoginInfoLoader;
import com.qihoo.yunpan.util.DialogFactory;
import com.qihoo.yunpan.util.ErrorMessages;
import com.qihoo.yunpan.util.NetworkUtil;
import com.qihoo.yunpan.util.SystemUtils;
import com.qihoo.yunpan.json.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public final class UserLoginWrapper {
	private static final String LOG_TAG = "UserLoginWrapper";
	private static final int CODE_LOGOUT = 0;
	private static final int CODE_LOGIN_FAIL = 1;
	private static final int CODE_ACTIVATE = 2;
	private static final int CODE_SERVER_BUSY = 3;
	private static final int MAX_RETRY_COUNT = 3;
	Activity activity = null;
	RequestCallback callback = null;
	/**
	 * Last relogin dialog shown; showReloginDialog dismisses it if it is still showing before
	 * creating another.
	 */
	Dialog pendingDialog = null;
	/**
	 * Number of relogin prompts LoginHandler has shown after failures; the handler stops prompting
	 * once it reaches 3.
	 */
	int retryCount = 0;
	/**
	 * Gates relogin retries in LoginHandler and the 2008 and 10006 branches of handleResultCode;
	 * the constructor sets it false.
	 */
	boolean canRetry = false;
	/**
	 * Activation spinner, dismissed by LoginHandler when message 2 or 3 arrives.
	 */
	Dialog progressDialog = null;
	/**
	 * Parameter map returned by the login request, set by performLogin; its "Q" and "T" entries
	 * feed the config and login requests and the stored credentials, and ActivateRunnable sends it
	 * with the activation request.
	 */
	Map<String, String> responseCookies;
	Dialog reloginDialog;
	/**
	 * Built with the default Handler constructor, so it binds to the Looper of the thread
	 * constructing this wrapper and runs LoginHandler there; a thread without a Looper makes
	 * construction throw.
	 */
	Handler handler = new LoginHandler(this);

	public UserLoginWrapper(Activity activity, RequestCallback callback) {
		this.activity = activity;
		this.callback = callback;
		canRetry = false;
	}
	
	/**
	 * Each call creates a new non-cancelable dialog whose only button exits the activity through
	 * ExitOnClickListener; an older dialog still showing is dismissed first so they do not stack,
	 * and callers store the result in pendingDialog.
	 */
	final Dialog showReloginDialog() {
		if (this.pendingDialog != null && this.pendingDialog.isShowing()) {
			this.pendingDialog.dismiss();
		}

		DialogFactory dialogFactory = new DialogFactory();
		
		reloginDialog = dialogFactory.showSingleButtonDialog(this.activity,
				-1, R.string.title,
				activity.getString(R.string.p1_relogin), R.string.ok_,
				new ExitOnClickListener(this));
		reloginDialog.setCancelable(false);
		reloginDialog.show();
		return reloginDialog;
	}
	
	// Copies the "Q" and "T" entries under lower-case keys.
	private static Map<String, String> renameParams(Map<String, String> oldMap) {
		 Map<String, String> map = new HashMap<String, String>();
		
		 // Keys match exactly, so {Q=a, T=b, X=c} yields {q=a, t=b}; other keys are dropped and a
		 // missing Q or T is simply absent.
		 for (Map.Entry<String, String> entry : oldMap.entrySet()) {
				if ("Q".equals(entry.getKey())) {
					map.put("q", entry.getValue());
				} else if ("T".equals(entry.getKey())) {
					map.put("t", entry.getValue());
				}
		 }
		 
		return map;
	}

	private void dispatchError(String resultCode) {
		handleResultCode(resultCode);
	}

	private void showActivatingDialog() {
		if ((this.activity != null) && (!this.activity.isFinishing())) {
			DialogFactory dialogFactory = new DialogFactory();
			
			this.progressDialog = dialogFactory.showProgressDialog(
					this.activity, R.string.register_activating);
			this.progressDialog.show();
			new Thread(new ActivateRunnable(this)).start();
		}
	}

	final boolean handleResultCode(String resultCode) {
		// Returns false only for "0"; any other code, including null, returns true whether or not
		// a branch acts, so an unmatched code with a null callback does nothing yet still returns
		// true.
		if ("0".equals(resultCode)) {
			return false;
		}
		
		// Branches are tested in order: "2008" prompts a relogin only with canRetry, "2006" always
		// and "10006" only with canRetry reload login info, "2014" starts activation, and
		// everything else, including "2008" or "10006" without canRetry, toasts the code's message
		// and reports it to the callback.
		if (("2008".equals(resultCode)) && (this.canRetry)) {
			this.pendingDialog = showReloginDialog();
		} else if (("2006".equals(resultCode))
				|| (("10006".equals(resultCode)) && (this.canRetry))) {
			LoginInfoLoader.loadLoginInfo();
		} else if (("2014".equals(resultCode))) {
			// Activation shows a progress dialog that LoginHandler dismisses on message 2 or 3; it
			// is skipped while the activity is finishing.
			if (this.activity != null && !this.activity.isFinishing()) {
				DialogFactory dialogFactory = new DialogFactory();
				this.progressDialog = dialogFactory.showProgressDialog(
						this.activity, R.string.register_activating);
				this.progressDialog.show();
				new Thread(new ActivateRunnable(this)).start();
			}
		} else if (this.callback != null) {
			SystemUtils.showToastText(activity, ErrorMessages.getMessageForCode(resultCode));
			this.callback.onMessage(resultCode);
		}
		
		return true;
	}

	private void runActivation() {
		new Thread(new ActivateRunnable(this)).start();
	}

	public final void login(final String username, final String password,
			final String captcha, final String code) {
		// Checks run in the order network, username, password; the first failure toasts and
		// reports onMessage(null) without starting a thread, and callback is dereferenced
		// unguarded, so it must be non-null here.
		if (!NetworkUtil.isNetworkAvailable()) {
			SystemUtils.showToastRes(activity,
					R.string.p2_none_network_check_setttings);
			this.callback.onMessage(null);
			return;
		}
		
		if ((username == null) || (username.equals(""))) {
			SystemUtils.showToastRes(activity, R.string.p4_input_username);
			this.callback.onMessage(null);
			return;
		}
		if ((password == null) || (password.equals(""))) {
			SystemUtils.showToastRes(activity, R.string.p4_password_is_null);
			this.callback.onMessage(null);
			return;
		}
		// The blocking work runs off the calling thread; its outcome comes back only through
		// handler messages.
		new Thread(new LoginRunnable(this, username, password, captcha, code)).start();
	}

	public final boolean performLogin(String username, String password,
			String captcha, String captchaSession) {
		// Cached before any request so that a later activation success in LoginHandler can re-run
		// login with the cached password.
		AppConfig.usernameCache = username;
		AppConfig.passwordCache = password;
		try {
			LoginUrlBuilder builder;
			// Captcha parameters are added only when both the answer and the session are
			// non-empty; the session is URL-decoded with AppConfig.CHARSET_NAME and sent raw if
			// that charset is unsupported.
			if (captcha != null && !captcha.equals("") && captchaSession != null
					&& !captchaSession.equals("")) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("uc", captcha);

				try {
					params.put("sc", URLDecoder.decode(captchaSession, AppConfig.CHARSET_NAME));
				} catch (UnsupportedEncodingException e) {
					params.put("sc", captchaSession);
				}
				
				builder = new LoginUrlBuilder(params);
			} else {
				builder = new LoginUrlBuilder();
			}

			TextRequest bytesRequest = new TextRequest("UserIntf.login",
					builder);
			String response = null;
			try {
				response = bytesRequest.getString();
			} catch (Exception ex) {
				// "-2" marks a transport failure here and an unparseable body below; returning at
				// once ensures no other message follows.
				handler.obtainMessage(CODE_LOGIN_FAIL, "-2").sendToTarget();
				return false;
			}

			// Captured right after the first request because every later request and the stored Q
			// and T credentials are derived from this map.
			this.responseCookies = bytesRequest.getParamMap();
			JsonParser jsonParser = JsonParser.getInstance();
			if ((response != null) && (!"".equals(response))) {
				UserCenterInfo userCenterInfo = jsonParser.parse(UserCenterInfo.class, response);
				// A non-zero errno is forwarded as the failure code; for example errno "2014"
				// reaches handleResultCode once no relogin retry is taken, and starts activation.
				if ((userCenterInfo == null)
						|| (!"0".equals(userCenterInfo.errno))) {
					String code = null;
					
					if (userCenterInfo == null) {
						code = "-2";
					} else {
						code = userCenterInfo.errno;
					}
					
					String msg = "login fail:" + code;
					handler.obtainMessage(CODE_LOGIN_FAIL, code).sendToTarget();
					return false;
				}

				boolean success = false;

				AppConfig.qidCache = userCenterInfo.user.qid;
				GetConfigHttpHelper configHttpHelper = GetConfigHttpHelper.getInstance();
				// Configuration comes from User.queryConfig first; any exception here, including a
				// null parse result or an empty address list, sets response to "" and triggers the
				// User.getConfig attempt below.
				try {
					response = new TextRequest("User.queryConfig",
							renameParams(this.responseCookies), configHttpHelper).getString();
					UserDetail userDetailInfo = null;
					if ((response != null) && (!"".equals(response))) {
						userDetailInfo = jsonParser.parse(UserDetail.class, response);
						
						if ("0".equals(userDetailInfo.errno)) {
							AppConfig.uploadUrl = userDetailInfo.data.addr.up
									.get(0).http;
							AppConfig.downloadUrl = userDetailInfo.data.addr.dl
									.get(0).http;

							// The API address prefers the first proxy entry when it exists and is
							// non-empty, otherwise the first addr.api entry.
							if ((userDetailInfo.data.proxy != null)
									&& (userDetailInfo.data.proxy.api != null)
									&& (userDetailInfo.data.proxy.api.size() > 0)
									&& (userDetailInfo.data.proxy.api.get(0) != null)
									&& (userDetailInfo.data.proxy.api.get(0).http != null)
									&& (!userDetailInfo.data.proxy.api.get(0).http
											.equals(""))) {
								AppConfig.apiUrl = userDetailInfo.data.proxy.api
										.get(0).http;
							} else {
								AppConfig.apiUrl = userDetailInfo.data.addr.api
										.get(0).http;
							}

							AppConfig.qUrl = userDetailInfo.data.addr.q
									.get(0).http;
							AppConfig.wapiUrl = userDetailInfo.data.addr.wapi
									.get(0).http;
							success = true;
						} else {
							// an empty response falls back to User.getConfig below
							response = "";
						}
					}
				} catch (Exception ex) {
					response = "";
				}

				// Runs when queryConfig threw, returned a non-zero errno or an empty body; a null
				// body skips it, leaves success false and ends in the generic failure at the
				// bottom, while exceptions here go to the outer catch.
				if ((response != null) && ("".equals(response))) {
					response = new TextRequest("User.getConfig",
							renameParams(this.responseCookies), configHttpHelper).getString();
					UserDetail userDetailInfo = null;
					if ((response != null) && (!"".equals(response))) {
						userDetailInfo = jsonParser.parse(UserDetail.class, response);
						if (userDetailInfo != null) {
							if (!"0".equals(userDetailInfo.errno)) {
								Message msg = new Message();
								msg.obj = userDetailInfo.errno;
								msg.what = CODE_LOGIN_FAIL;
								handler.sendMessage(msg);
								return false;
							}

							AppConfig.uploadUrl = userDetailInfo.data.addr.up
									.get(0).http;
							AppConfig.downloadUrl = userDetailInfo.data.addr.dl
									.get(0).http;

							if ((userDetailInfo.data.proxy != null)
									&& (userDetailInfo.data.proxy.api != null)
									&& (userDetailInfo.data.proxy.api.size() > 0)
									&& (userDetailInfo.data.proxy.api.get(0) != null)
									&& (userDetailInfo.data.proxy.api.get(0).http != null)
									&& (!(userDetailInfo.data.proxy.api.get(0).http
											.equals("")))) {
								AppConfig.apiUrl = userDetailInfo.data.proxy.api
										.get(0).http;
							} else {
								AppConfig.apiUrl = userDetailInfo.data.addr.api
										.get(0).http;
							}
							AppConfig.qUrl = userDetailInfo.data.addr.q
									.get(0).http;
							AppConfig.wapiUrl = userDetailInfo.data.addr.wapi
									.get(0).http;
							success = true;
						} else {
							handler.obtainMessage(CODE_LOGIN_FAIL, null).sendToTarget();
						}
						
					} else {
						handler.obtainMessage(CODE_LOGIN_FAIL, null).sendToTarget();
					}
				}

				// With all addresses set, User.login fetches the session token using the
				// lower-cased Q and T values.
				if (success) {
					SyncUrlRequest urlRequest = new SyncUrlRequest<LoginInfo>(
							LoginInfo.class, "User.login", renameParams(this.responseCookies));
					LoginInfo loginInfo = (LoginInfo) urlRequest.fetchBean();
					if ("0".equals(loginInfo.errno)) {
						AppConfig.tokenCache = loginInfo.data.token;
						AppConfig.qidCache = userCenterInfo.user.qid;
						// A missing "Q" or "T" entry makes toString throw, which the outer catch
						// turns into a failure message.
						AppConfig.qCredentialCache = this.responseCookies.get(
								"Q").toString();
						AppConfig.tCredentialCache = this.responseCookies.get(
								"T").toString();

						SharedPreferences userPreferences = AppPrefs
								.getConfigPrefs();
						SharedPreferences.Editor configPrefs = userPreferences
								.edit();
						configPrefs.putString(AppConfig.USERNAME_KEY,
								AppConfig.usernameCache);
						configPrefs.putString(AppConfig.TOKEN_KEY,
								AppConfig.tokenCache);
						configPrefs.putString(AppConfig.PARAM_QID,
								AppConfig.qidCache);
						configPrefs.putString(AppConfig.KEY_UP,
								AppConfig.getUploadUrl());
						configPrefs.putString(AppConfig.KEY_DL,
								AppConfig.getDownloadUrl());
						configPrefs.putString(AppConfig.KEY_API,
								AppConfig.getApiUrl());
						configPrefs.putString(AppConfig.KEY_Q_URL,
								AppConfig.getQUrl());
						configPrefs.putString(AppConfig.KEY_WAPI,
								AppConfig.getWapiUrl());
						configPrefs.putString(AppConfig.KEY_Q,
								AppConfig.qCredentialCache);
						configPrefs.putString(AppConfig.KEY_T,
								AppConfig.tCredentialCache);
						configPrefs.putBoolean("logout", true);
						// commit writes synchronously on this worker thread, so everything is
						// stored before message 0 makes LoginHandler reset per-user state and call
						// onStart.
						configPrefs.commit();
						handler.sendEmptyMessage(CODE_LOGOUT);
						return true;
					}
					
					Message msg = new Message();
					// A non-zero User.login errno is forwarded to LoginHandler as the failure
					// code.
					msg.obj = loginInfo.errno;
					msg.what = CODE_LOGIN_FAIL;
					handler.sendMessage(msg);

					return false;
				}
			}
		} catch (Exception ex) {
			LogUtils.error(LOG_TAG, "Exception:" + ex.toString());
		}

		// Reached after a caught exception or when no earlier path returned, reporting failure
		// with a null code.
		handler.obtainMessage(CODE_LOGIN_FAIL, null).sendToTarget();
		return false;
	}
}
