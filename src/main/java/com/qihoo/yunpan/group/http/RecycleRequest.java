/*
 * Gives the callback the parsed result as a Recycle, or the integer error code, on the
 * AuthedEntityRequest base.
 */
package com.qihoo.yunpan.group.http;

import android.app.Activity;

import com.qihoo.yunpan.group.http.model.Recycle;
import com.qihoo.yunpan.http.request.UriBuilder;
import com.qihoo.yunpan.http.api.AuthedEntityRequest;

import java.util.Map;

final class RecycleRequest extends AuthedEntityRequest {

	/**
	 * Used unchecked by both overrides, so it must be set.
	 */
	private final ResponseCallback callback;
	
	RecycleRequest(Class clazz, String interfaceName, Map<String, String> params, 
			UriBuilder uriBuilder, Activity activity, ResponseCallback callback) {
		super(clazz, interfaceName, params, uriBuilder, activity);
		
		this.callback = callback;
	}
	

	@Override
	public void onSuccess(Object data) {
		// Null passes the cast; another type throws ClassCastException.
		callback.onSuccess((Recycle)data);
	}

	@Override
	public void onErrorCode(int errCode) {
		callback.onError(errCode);
	}
}
