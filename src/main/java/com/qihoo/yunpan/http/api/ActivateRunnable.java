/*
 * Runs on a worker thread to send the Webapi.active request with the wrapper's stored login
 * parameter map, then reports back to the wrapper's handler: message 2 carrying the response text,
 * or empty message 3 if the request throws.
 */
package com.qihoo.yunpan.http.api;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.http.request.WebapiActiveUrlBuilder;

import java.util.HashMap;
import java.util.Map;

final class ActivateRunnable implements Runnable {
	final UserLoginWrapper owner;

	ActivateRunnable(UserLoginWrapper owner) {
		this.owner = owner;
	}

	public final void run() {
		TextRequest activeBytesRequest;
		WebapiActiveUrlBuilder builder = new WebapiActiveUrlBuilder();
		Map params = new HashMap();
		params.put("q", AppConfig.qCredentialCache);
		params.put("t", AppConfig.tCredentialCache);
		activeBytesRequest = new TextRequest("Webapi.active",
				this.owner.responseCookies, builder);
		try {
			String response = activeBytesRequest.getString();
			this.owner.handler.obtainMessage(2, response).sendToTarget();
		} catch (Exception ex) {
			this.owner.handler.sendEmptyMessage(3);
		}
	}
}
