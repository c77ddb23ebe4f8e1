package com.qihoo360.accounts.core.action.request.response;

import org.json.JSONObject;

/**
 * Reply of UserIntf.login: errno, errmsg and the account ("user").
 */
public final class LoginResponse extends CommonResponse {
    public UserInfo userInfo;

    @Override
    protected void parseFields(JSONObject json) {
        userInfo = UserInfo.from(json.optJSONObject("user"));
    }
}
