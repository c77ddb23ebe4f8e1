/*
 * Fetches a list of pushed messages from a host and token set on the instance, sending only the
 * token as a cookie. getMsgList asks for at most 5 entries per call for a given timestamp and
 * parses the JSON reply into a PushMsgList.
 */
package com.qihoo.yunpan.share;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.http.model.PushMsgList;
import com.qihoo.yunpan.json.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;

public final class PushApi {
	private static final String pushGetMsgListAction = "Push.getMsgList";
	/**
	 * Both must be set to non-empty values before getMsgList is called; otherwise it returns a
	 * new, unfilled PushMsgList without making a request.
	 */
	public String host = "";
	public String token = "";

	public final PushMsgList getMsgList(String timestamp) {
		// A fresh object is created up front so that every early exit returns a non-null result.
		// Only a parse that yields null makes the method return null.
		PushMsgList pushMsgList = new PushMsgList();
		if (host == null || host.equals("") || token == null || token.equals("")) return pushMsgList;

		// A blank or null timestamp is sent as "0".
		if (timestamp == null || timestamp.equals("")) timestamp = "0";
		
		ArrayList<NameValuePair> paramList = HttpUtils.buildParams(pushGetMsgListAction);
		if (paramList == null || paramList.isEmpty()) return pushMsgList;
		paramList.add(new BasicNameValuePair("timestamp", timestamp));
		// The page size is fixed at 5, so a larger batch takes repeated calls.
		paramList.add(new BasicNameValuePair("count", String.valueOf(5)));
		HttpUtils httpUtils = new HttpUtils();
		URI uri = HttpUtils.createUri(host, AppConfig.INTERFACE_PHP_PATH, paramList);
		if (uri == null) return pushMsgList;

		Map<String, String> cookies = new HashMap<String, String>();
		// Only the token cookie is sent here, not the q and t credentials that the other APIs use.
		cookies.put(AppConfig.TOKEN_KEY, token);
		Map<String, String> headers = new HashMap<String, String>();
		headers = HttpUtils.addCookieHeader(headers, cookies);
		HttpGet  httpGet = new HttpGet(uri);
	    httpGet = (HttpGet) HttpUtils.addHeaders(httpGet, headers);
    
		HttpResult httpResult = HttpUtils.execute(httpGet);
		if (null == httpResult || null == httpResult.body || httpResult.body.length <= 0) return pushMsgList;

		try {
			String body = new String(httpResult.body, AppConfig.CHARSET_NAME);
			pushMsgList = JsonParser.getInstance().parse(PushMsgList.class, body);
			if (pushMsgList != null) pushMsgList.checkNullValues();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return pushMsgList;
	}

}
