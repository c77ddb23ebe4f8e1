/*
 * Thin adapter between the authed request base and a ResponseCallback: the base class runs the
 * call named by interfaceName and parses the answer into clazz, and this class only casts that
 * parsed object to GroupInfoByGid or passes the integer error code on unchanged.
 */
package com.qihoo.yunpan.group.http;

import android.app.Activity;

import com.qihoo.yunpan.group.http.model.GroupInfoByGid;
import com.qihoo.yunpan.http.api.AuthedRequest;
import com.qihoo.yunpan.http.request.UriBuilder;

import java.util.Map;

/**
 * Authed request for one group's details; forwards the GroupInfoByGid result or the error code.
 */
final class GroupInfoByGidHandler extends AuthedRequest {

	private final ResponseCallback callback;

	GroupInfoByGidHandler(Class clazz, String interfaceName, Map<String, String> params,
			UriBuilder uriBuilder, Activity activity, ResponseCallback callback) {
		super(clazz, interfaceName, params, uriBuilder, activity);

		this.callback = callback;
	}

	@Override
	public void onSuccess(Object data) {
		callback.onSuccess((GroupInfoByGid) data);
	}

	@Override
	public void onErrorCode(int errCode) {
		callback.onError(errCode);
	}
}
