/*
 * Turns a response string into an object of the requested class through one shared parser, and
 * logs failures instead of throwing them.
 */
package com.qihoo.yunpan.json;

import com.qihoo.json.JsonConverter;
import com.qihoo.yunpan.http.ResultParser;
import com.qihoo.yunpan.log.LogUtils;

/**
 * result parser 实现
 */
public final class JsonParser implements ResultParser {
	/** logcat tag */
	private static final String TAG = "JsonParser";

	private static JsonParser INSTANCE = new JsonParser();

	private JsonParser() {
	}

	public static JsonParser getInstance() {
		return INSTANCE;
	}

	@Override
	public final <T> T parse(Class<T> clazz, String result) {
		T bean = null;
		// Any failure during conversion is logged and the method returns null, so callers get null
		// for a parse error.
		try {
			bean = new JsonConverter().fromJson(result, clazz);
			String message = " bean = " + bean;
		} catch (Exception e) {
			LogUtils.errorWithException(TAG, "", e);
		}
		return bean;
	}

}
