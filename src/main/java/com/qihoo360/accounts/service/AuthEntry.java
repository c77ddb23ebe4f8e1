package com.qihoo360.accounts.service;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An entry saves client auth info.
 */
public final class AuthEntry {

	/**
	 * id = pkg.hashCode().
	 */
	public int id;
	/**
	 * package name.
	 */
	public String packageName;
	/**
	 * signature. Not set when the entry is written.
	 */
	public String signature;
	/**
	 * version. Not set when the entry is written.
	 */
	public String version;

	private static AuthEntry fromJson(JSONObject o) {
		AuthEntry entry = new AuthEntry();
		entry.id = o.optInt("id");
		entry.packageName = o.optString("pkg");
		entry.signature = o.optString("sig");
		entry.version = o.optString("ver");
		return entry;
	}

	/**
	 * These keys must match CsStore.loadAuthFile. org.json leaves out null values, so an unset
	 * signature or version omits "sig" or "ver".
	 */
	public final JSONObject toJson() {
		JSONObject o = new JSONObject();
		try {
			o.put("id", id);
			o.put("sig", signature);
			o.put("pkg", packageName);
			o.put("ver", version);
		} catch (JSONException e) {
		}
		return o;
	}
}
