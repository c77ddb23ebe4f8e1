package com.qihoo360.accounts.core.action.request.response;

import org.json.JSONObject;

/**
 * Reply of CommonAccount.register: errno, errmsg and the new account ("user").
 */
public final class RegisterResponseParser extends CommonResponse {
    public UserInfo userInfo;

    @Override
    protected void parseFields(JSONObject json) {
        userInfo = UserInfo.from(json.optJSONObject("user"));
    }
}
