/*
 * A flat record for one persisted blacklist entry: a package name plus the four AccountFlags
 * values, converted to and from JSON objects by ServiceManagerService.
 */
package com.qihoo360.accounts.svc.service;

import org.json.JSONException;
import org.json.JSONObject;

final class BlacklistEntry {
	public String packageName;
	public int accountId;
	public int flags;
	public int values;
	public String body;

	BlacklistEntry() {
	}

	/**
	 * A missing key leaves the field at its default, null or 0, so partial records still load. A
	 * key holding the wrong type throws JSONException.
	 */
	public static BlacklistEntry fromJson(final JSONObject json) throws JSONException {
		final BlacklistEntry ret = new BlacklistEntry();
		if (json.has("id")) {
			ret.accountId = json.getInt("id");
		}
		if (json.has("pkg")) {
			ret.packageName = json.getString("pkg");
		}
		if (json.has("flag")) {
			ret.flags = json.getInt("flag");
		}
		if (json.has("values")) {
			ret.values = json.getInt("values");
		}
		if (json.has("body")) {
			ret.body = json.getString("body");
		}
		return ret;
	}

	public final JSONObject toJson() {
		final JSONObject ret = new JSONObject();
		try {
			ret.put("pkg", this.packageName);
			ret.put("id", this.accountId);
			ret.put("flag", this.flags);
			ret.put("values", this.values);
			ret.put("body", this.body);
		} catch (JSONException ignored) {
			// just ignore this exception
		}
		return ret;
	}
}
