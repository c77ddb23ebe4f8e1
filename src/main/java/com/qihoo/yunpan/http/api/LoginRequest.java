/*
 * Login request sent by AuthedRequest.relogin that stores the returned token on success. Its own
 * result also passes through AuthedRequest's error-code handling and record-upload scheduling.
 */
package com.qihoo.yunpan.http.api;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.config.AppPrefs;
import com.qihoo.yunpan.http.model.LoginInfo;
import com.qihoo.yunpan.http.request.UriBuilder;

import java.util.Map;

final class LoginRequest extends AuthedRequest<LoginInfo> {

	final AuthedRequest owner;

	LoginRequest(AuthedRequest owner, Class<LoginInfo> beanClass, String method,
			Map<String, String> params, UriBuilder uriHelper, Activity activity) {
		super(beanClass, method, params, uriHelper, activity);
		this.owner = owner;
	}

	/**
	 * Saves nothing unless errno is exactly "0", a non-empty token is present and the owner has an
	 * application object. The cached token is updated only after the preferences commit succeeds,
	 * so memory and storage agree.
	 */
	private void saveToken(LoginInfo loginInfo) {
		if(loginInfo == null || loginInfo.errno == null 
				|| !loginInfo.errno.equals("0") || loginInfo.data == null
				|| TextUtils.isEmpty(loginInfo.data.token)) {
			return;
		}
		if ( owner.app != null ) {
			SharedPreferences userInfoPrefs = AppPrefs.getConfigPrefs();
			if ( userInfoPrefs != null ) {
				SharedPreferences.Editor editEditor = userInfoPrefs.edit();
				editEditor.putString(AppConfig.TOKEN_KEY, loginInfo.data.token);
				if ( editEditor.commit() ) {
					AppConfig.tokenCache = loginInfo.data.token;
				}
			}
		}
	}

	@Override
	public final void onErrorCode(int statusCode) {

	}

	@Override
	public final void onSuccess(LoginInfo bean) {
		saveToken(bean);
	}

}
