package com.qihoo.yunpan.group.http;

import android.app.Activity;

import com.qihoo.yunpan.group.http.model.UserMaxGroupCidByQid;
import com.qihoo.yunpan.http.api.AuthedRequest;
import com.qihoo.yunpan.http.request.UriBuilder;

import java.util.Map;

/**
 * Authed request for the highest cid among the user's groups; the first step of the group list and hot group calls.
 */
final class UserMaxGroupCidHandler extends AuthedRequest {

	private final ResponseCallback callback;

	UserMaxGroupCidHandler(Class clazz, String interfaceName, Map<String, String> params,
			UriBuilder uriBuilder, Activity activity, ResponseCallback callback) {
		super(clazz, interfaceName, params, uriBuilder, activity);

		this.callback = callback;
	}

	@Override
	public void onSuccess(Object data) {
		callback.onSuccess((UserMaxGroupCidByQid) data);
	}

	@Override
	public void onErrorCode(int errCode) {
		callback.onError(errCode);
	}
}
