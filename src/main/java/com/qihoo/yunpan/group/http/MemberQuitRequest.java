/*
 * Relays a request's result to the callback as a MemberQuit, or its error code as is, on the
 * AuthedRequest base.
 */
package com.qihoo.yunpan.group.http;

import android.app.Activity;

import com.qihoo.yunpan.group.http.model.MemberQuit;
import com.qihoo.yunpan.http.request.UriBuilder;
import com.qihoo.yunpan.http.api.AuthedRequest;

import java.util.Map;

final class MemberQuitRequest extends AuthedRequest {

	/**
	 * Called unchecked by both overrides, so it must not be null.
	 */
	private final ResponseCallback callback;
	
	MemberQuitRequest(Class clazz, String interfaceName, Map<String, String> params, 
			UriBuilder uriBuilder, Activity activity, ResponseCallback callback) {
		super(clazz, interfaceName, params, uriBuilder, activity);
		
		this.callback = callback;
	}
	

	@Override
	public void onSuccess(Object data) {
		// Any other result type fails this cast.
		callback.onSuccess((MemberQuit)data);
	}

	@Override
	public void onErrorCode(int errCode) {
		callback.onError(errCode);
	}
}
