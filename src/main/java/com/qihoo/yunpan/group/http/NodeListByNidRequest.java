/*
 * Forwards a NodeList after stamping it with the nid, path and version this request was built
 * with, so the callback receives them together with the listing.
 */
package com.qihoo.yunpan.group.http;

import android.app.Activity;

import com.qihoo.yunpan.group.http.model.NodeList;
import com.qihoo.yunpan.http.request.UriBuilder;
import com.qihoo.yunpan.http.api.AuthedRequest;

import java.util.Map;

final class NodeListByNidRequest extends AuthedRequest {

	private final ResponseCallback callback;
	/**
	 * These three are only copied onto the reply; nothing else here reads them.
	 */
	private final String requestNid;
	private final String requestPath;
	private final int requestVersion;
	
	NodeListByNidRequest(Class clazz, String interfaceName, Map<String, String> params, 
			UriBuilder uriBuilder, Activity activity, String requestNid, String requestPath, int requestVersion, ResponseCallback callback) {
		super(clazz, interfaceName, params, uriBuilder, activity);
		
		this.requestNid = requestNid;
		this.requestPath = requestPath;
		this.requestVersion = requestVersion;
		this.callback = callback;
	}
	

	/**
	 * Fills requestNid, requestPath and requestVersion on the parsed object itself, so a null
	 * reply throws NullPointerException before the callback runs.
	 */
	@Override
	public void onSuccess(Object data) {
		((NodeList)data).requestNid = requestNid;
		((NodeList)data).requestPath = requestPath;
		((NodeList)data).requestVersion = requestVersion;
		callback.onSuccess((NodeList)data);
	}

	@Override
	public void onErrorCode(int errCode) {
		callback.onError(errCode);
	}
}
