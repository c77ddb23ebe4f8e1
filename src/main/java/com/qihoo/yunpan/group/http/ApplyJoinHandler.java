package com.qihoo.yunpan.group.http;

import android.app.Activity;

import com.qihoo.yunpan.group.http.model.ApplyJoin;
import com.qihoo.yunpan.http.api.AuthedEntityRequest;
import com.qihoo.yunpan.http.request.UriBuilder;

import java.util.Map;

/**
 * Authed entity request that applies to join a group with its code; forwards the ApplyJoin result or the error code.
 */
final class ApplyJoinHandler extends AuthedEntityRequest {

	private final ResponseCallback callback;

	ApplyJoinHandler(Class clazz, String interfaceName, Map<String, String> params,
			UriBuilder uriBuilder, Activity activity, ResponseCallback callback) {
		super(clazz, interfaceName, params, uriBuilder, activity);

		this.callback = callback;
	}

	@Override
	public void onSuccess(Object data) {
		callback.onSuccess((ApplyJoin) data);
	}

	@Override
	public void onErrorCode(int errCode) {
		callback.onError(errCode);
	}
}
