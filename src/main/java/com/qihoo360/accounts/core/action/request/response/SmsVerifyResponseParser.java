package com.qihoo360.accounts.core.action.request.response;

import org.json.JSONObject;

/**
 * Reply of sendSmsCode (errno and errmsg only) and of checkMobileSmsReg, whose "data" tells
 * whether the phone's SMS has arrived and, once it has, the new account's session.
 */
public final class SmsVerifyResponseParser extends CommonResponse {
    public Data data;

    public static final class Data {
        public String result;
        public int code;
        public String message;
        public String appId;
        public String token;
        public String sessionId;
        public String secret;
    }

    @Override
    protected void parseFields(JSONObject json) {
        JSONObject d = json.optJSONObject("data");
        if (d != null) {
            data = new Data();
            data.result = d.optString("result", null);
            data.code = d.optInt("code");
            data.message = d.optString("message", null);
            data.appId = d.optString("appId", null);
            data.token = d.optString("token", null);
            data.sessionId = d.optString("sessionId", null);
            data.secret = d.optString("secret", null);
        }
    }
}
