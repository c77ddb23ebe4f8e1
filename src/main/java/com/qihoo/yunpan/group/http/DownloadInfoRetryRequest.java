/*
 * Same forwarding as DownloadInfoRequest, but on the AuthedRequest base. Success reaches the
 * callback as a DownloadInfo and failure as its error code, so one callback type serves both
 * classes.
 */
package com.qihoo.yunpan.group.http;

import android.app.Activity;

import com.qihoo.yunpan.group.http.model.DownloadInfo;
import com.qihoo.yunpan.http.request.UriBuilder;
import com.qihoo.yunpan.http.api.AuthedRequest;

import java.util.Map;

final class DownloadInfoRetryRequest extends AuthedRequest {

	private final ResponseCallback callback;
	
	DownloadInfoRetryRequest(Class clazz, String interfaceName, Map<String, String> params, 
			UriBuilder uriBuilder, Activity activity, ResponseCallback callback) {
		super(clazz, interfaceName, params, uriBuilder, activity);
		
		this.callback = callback;
	}
	

	@Override
	public void onSuccess(Object data) {
		// Throws ClassCastException if the parsed object is not a DownloadInfo.
		callback.onSuccess((DownloadInfo)data);
	}

	@Override
	public void onErrorCode(int errCode) {
		callback.onError(errCode);
	}
}
