/*
 * Holds the fields of a reply's "user" object, which from copies out for LoginResponse and
 * RegisterResponseParser.
 */
package com.qihoo360.accounts.core.action.request.response;

import org.json.JSONObject;

/**
 * The "user" object of a login or register reply.
 */
public final class UserInfo {
    public String qid;
    public String userId;
    public String userName;
    public String nickName;
    public String loginEmail;
    public String secMobile;
    public String q;
    public String t;

    /**
     * A missing object gives null, and absent keys give null fields rather than empty strings,
     * through optString's fallback argument.
     */
    static UserInfo from(JSONObject json) {
        if (json == null) {
            return null;
        }
        UserInfo u = new UserInfo();
        u.qid = json.optString("qid", null);
        // userId is not read from the JSON; it always equals qid.
        u.userId = u.qid;
        u.userName = json.optString("userName", null);
        u.nickName = json.optString("nickName", null);
        u.loginEmail = json.optString("loginEmail", null);
        // The JSON key is the lowercase "secmobile".
        u.secMobile = json.optString("secmobile", null);
        u.q = json.optString("q", null);
        u.t = json.optString("t", null);
        return u;
    }
}
