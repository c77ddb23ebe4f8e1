package com.qihoo360.accounts.core.action.request.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * A package offering the account service, as checkMobileApp receives it in authPkgs.
 */
public final class PublicKeyInfo {
    public int hash;
    public String packageName;
    public String publicKey;
    public String version;

    /** A JSON array of {hash, pkg, key, ver}. */
    public static String encode(List<PublicKeyInfo> list) {
        JSONArray array = new JSONArray();
        try {
            for (PublicKeyInfo p : list) {
                JSONObject o = new JSONObject();
                o.put("hash", p.hash);
                o.put("pkg", p.packageName);
                o.put("key", p.publicKey);
                o.put("ver", p.version);
                array.put(o);
            }
        } catch (Exception ignored) {
        }
        return array.toString();
    }
}
