package com.qihoo.yunpan.group.http;

import android.app.Activity;

import com.qihoo.yunpan.group.http.model.UserGroupList;
import com.qihoo.yunpan.http.api.AuthedRequest;
import com.qihoo.yunpan.http.request.UriBuilder;

import java.util.Map;

/**
 * Authed request for the user's group list; GroupListCallback issues it once the max group cid is known.
 */
final class UserGroupListHandler extends AuthedRequest {

	private final ResponseCallback callback;

	UserGroupListHandler(Class clazz, String interfaceName, Map<String, String> params,
			UriBuilder uriBuilder, Activity activity, ResponseCallback callback) {
		super(clazz, interfaceName, params, uriBuilder, activity);

		this.callback = callback;
	}

	@Override
	public void onSuccess(Object data) {
		callback.onSuccess((UserGroupList) data);
	}

	@Override
	public void onErrorCode(int errCode) {
		callback.onError(errCode);
	}
}
