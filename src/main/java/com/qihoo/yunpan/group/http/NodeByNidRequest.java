/*
 * Sends the parsed result to the callback as a NodeByNid and failures as an integer error code, on
 * the AuthedRequest base.
 */
package com.qihoo.yunpan.group.http;

import android.app.Activity;

import com.qihoo.yunpan.group.http.model.NodeByNid;
import com.qihoo.yunpan.http.request.UriBuilder;
import com.qihoo.yunpan.http.api.AuthedRequest;

import java.util.Map;

final class NodeByNidRequest extends AuthedRequest {

	/**
	 * Required, since neither override checks for null.
	 */
	private final ResponseCallback callback;
	
	NodeByNidRequest(Class clazz, String interfaceName, Map<String, String> params, 
			UriBuilder uriBuilder, Activity activity, ResponseCallback callback) {
		super(clazz, interfaceName, params, uriBuilder, activity);
		
		this.callback = callback;
	}
	

	@Override
	public void onSuccess(Object data) {
		// The cast is unchecked; a different type throws ClassCastException.
		callback.onSuccess((NodeByNid)data);
	}

	@Override
	public void onErrorCode(int errCode) {
		callback.onError(errCode);
	}
}
