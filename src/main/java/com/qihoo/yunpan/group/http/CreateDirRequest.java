/*
 * Wraps one request so its outcome goes to a caller-supplied ResponseCallback rather than being
 * handled here. Both overrides call the callback without a null check, so a callback must be
 * given.
 */
package com.qihoo.yunpan.group.http;

import android.app.Activity;

import com.qihoo.yunpan.group.http.model.CreateDir;
import com.qihoo.yunpan.http.request.UriBuilder;
import com.qihoo.yunpan.http.api.AuthedEntityRequest;

import java.util.Map;

/**
 * Built on AuthedEntityRequest; forwards the parsed CreateDir result or the error code to
 * the callback.
 */
final class CreateDirRequest extends AuthedEntityRequest {

	private final ResponseCallback callback;
	
	CreateDirRequest(Class clazz, String interfaceName, Map<String, String> params, 
			UriBuilder uriBuilder, Activity activity, ResponseCallback callback) {
		super(clazz, interfaceName, params, uriBuilder, activity);
		
		this.callback = callback;
	}
	

	@Override
	public void onSuccess(Object data) {
		// A null data passes the cast and reaches the callback as null. Any object that is not a
		// CreateDir throws ClassCastException here.
		callback.onSuccess((CreateDir)data);
	}

	@Override
	public void onErrorCode(int errCode) {
		callback.onError(errCode);
	}
}
