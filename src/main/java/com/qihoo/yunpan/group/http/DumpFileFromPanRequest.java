/*
 * Delivers a reply to the callback as a DumpFile and an error code unchanged, on the
 * AuthedEntityRequest base like DumpFileFromGroupRequest.
 */
package com.qihoo.yunpan.group.http;

import android.app.Activity;

import com.qihoo.yunpan.group.http.model.DumpFile;
import com.qihoo.yunpan.http.request.UriBuilder;
import com.qihoo.yunpan.http.api.AuthedEntityRequest;

import java.util.Map;

final class DumpFileFromPanRequest extends AuthedEntityRequest {

	/**
	 * Required, because both overrides call it directly.
	 */
	private final ResponseCallback callback;
	
	DumpFileFromPanRequest(Class clazz, String interfaceName, Map<String, String> params, 
			UriBuilder uriBuilder, Activity activity, ResponseCallback callback) {
		super(clazz, interfaceName, params, uriBuilder, activity);
		
		this.callback = callback;
	}
	

	@Override
	public void onSuccess(Object data) {
		// The cast fails for any object that is not a DumpFile.
		callback.onSuccess((DumpFile)data);
	}

	@Override
	public void onErrorCode(int errCode) {
		callback.onError(errCode);
	}

}
