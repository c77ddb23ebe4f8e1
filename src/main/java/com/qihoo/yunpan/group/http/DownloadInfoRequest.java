/*
 * Passes a parsed DownloadInfo or an error code straight to the supplied callback, with no retry
 * or change of its own.
 */
package com.qihoo.yunpan.group.http;

import android.app.Activity;

import com.qihoo.yunpan.group.http.model.DownloadInfo;
import com.qihoo.yunpan.http.request.UriBuilder;
import com.qihoo.yunpan.http.api.AuthedEntityRequest;

import java.util.Map;

/**
 * Entity variant for download info. DownloadInfoRetryRequest delivers the same DownloadInfo type
 * through AuthedRequest.
 */
final class DownloadInfoRequest extends AuthedEntityRequest {

	/**
	 * Set once in the constructor and used by both overrides without a null check.
	 */
	private final ResponseCallback callback;
	
	DownloadInfoRequest(Class clazz, String interfaceName, Map<String, String> params, 
			UriBuilder uriBuilder, Activity activity, ResponseCallback callback) {
		super(clazz, interfaceName, params, uriBuilder, activity);
		
		this.callback = callback;
	}
	

	@Override
	public void onSuccess(Object data) {
		// Null data reaches the callback unchanged; any other type fails the cast.
		callback.onSuccess((DownloadInfo)data);
	}

	@Override
	public void onErrorCode(int errCode) {
		callback.onError(errCode);
	}
}
