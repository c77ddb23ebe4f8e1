/*
 * Hands the parsed reply, cast to DumpDir, or the error code to its callback without looking at
 * errno, so the callback has to judge success.
 */
package com.qihoo.yunpan.group.http;

import android.app.Activity;

import com.qihoo.yunpan.group.http.model.DumpDir;
import com.qihoo.yunpan.http.request.UriBuilder;
import com.qihoo.yunpan.http.api.AuthedEntityRequest;

import java.util.Map;

final class DumpDirFromGroupRequest extends AuthedEntityRequest {

	private final ResponseCallback callback;

	DumpDirFromGroupRequest(Class clazz, String interfaceName,
			Map<String, String> params, UriBuilder uriBuilder,
			Activity activity, ResponseCallback callback) {
		super(clazz, interfaceName, params, uriBuilder, activity);

		this.callback = callback;
	}

	@Override
	public void onSuccess(Object data) {
		// Null passes through; a wrong type throws ClassCastException.
		callback.onSuccess((DumpDir) data);
	}

	@Override
	public void onErrorCode(int errCode) {
		callback.onError(errCode);
	}
}
