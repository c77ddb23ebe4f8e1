/*
 * Casts the parsed reply to HotGroupList for the callback and passes error codes through; no
 * filtering or retry happens here.
 */
package com.qihoo.yunpan.group.http;

import android.app.Activity;

import com.qihoo.yunpan.group.http.model.HotGroupList;
import com.qihoo.yunpan.http.request.UriBuilder;
import com.qihoo.yunpan.http.api.AuthedRequest;

import java.util.Map;

final class HotGroupListRequest extends AuthedRequest {

	/**
	 * Must be non-null, as neither override checks it.
	 */
	private final ResponseCallback callback;
	
	HotGroupListRequest(Class clazz, String interfaceName, Map<String, String> params, 
			UriBuilder uriBuilder, Activity activity, ResponseCallback callback) {
		super(clazz, interfaceName, params, uriBuilder, activity);
		
		this.callback = callback;
	}
	

	@Override
	public void onSuccess(Object data) {
		// A non-HotGroupList reply throws ClassCastException; null passes through.
		callback.onSuccess((HotGroupList)data);
	}

	@Override
	public void onErrorCode(int errCode) {
		callback.onError(errCode);
	}
}
