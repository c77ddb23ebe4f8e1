/*
 * JSON record for one blacklist entry, which ServiceManagerService uses to write its
 * package-to-permission map to disk and read it back; the keys pkg, id, flag, values and body map
 * onto the fields.
 */
package com.qihoo360.accounts.svc.impl;

import org.json.JSONException;
import org.json.JSONObject;

final class BlacklistEntry {

    public int clientId;

    public String packageName;

    public int flags;

    public int values;

    public String payload;

    /**
     * A key missing from the object leaves its field at 0 or null, while a present key of the
     * wrong type throws JSONException.
     */
    public static BlacklistEntry fromJson(JSONObject json) throws JSONException {
        final BlacklistEntry entry = new BlacklistEntry();
        if (json.has("id")) {
            entry.clientId = json.getInt("id");
        }
        if (json.has("pkg")) {
            entry.packageName = json.getString("pkg");
        }
        if (json.has("flag")) {
            entry.flags = json.getInt("flag");
        }
        if (json.has("values")) {
            entry.values = json.getInt("values");
        }
        if (json.has("body")) {
            entry.payload = json.getString("body");
        }
        return entry;
    }

    /**
     * put errors are swallowed. A null packageName or payload removes that key from the object, so
     * fromJson later reads it back as null.
     */
    public JSONObject toJson() {
        final JSONObject json = new JSONObject();
        try {
            json.put("pkg", packageName);
            json.put("id", clientId);
            json.put("flag", flags);
            json.put("values", values);
            json.put("body", payload);
        } catch (JSONException ignore) {
        }
        return json;
    }

}
