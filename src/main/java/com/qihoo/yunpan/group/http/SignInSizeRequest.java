/*
 * Forwards a SignInSize result or an error code to the callback. Unlike the other request classes
 * here, it checks the callback for null, so a caller may pass null and ignore the outcome.
 */
package com.qihoo.yunpan.group.http;

import android.app.Activity;

import com.qihoo.yunpan.group.http.model.SignInSize;
import com.qihoo.yunpan.http.request.UriBuilder;
import com.qihoo.yunpan.http.api.AuthedRequest;

import java.util.Map;

final class SignInSizeRequest extends AuthedRequest {

	private final ResponseCallback callback;

	SignInSizeRequest(Class clazz, String interfaceName,
			Map<String, String> params, UriBuilder uriBuilder,
			Activity activity, ResponseCallback callback) {
		super(clazz, interfaceName, params, uriBuilder, activity);

		this.callback = callback;
	}

	@Override
	public void onSuccess(Object data) {
		if(callback!=null) {
			// With a null callback the cast never runs.
			callback.onSuccess((SignInSize) data);
		}

	}

	@Override
	public void onErrorCode(int errCode) {
		if(callback!=null) {
			callback.onError(errCode);
		}

		
	}

}
