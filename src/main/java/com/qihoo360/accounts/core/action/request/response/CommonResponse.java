package com.qihoo360.accounts.core.action.request.response;

import org.json.JSONObject;

/**
 * The passport's reply: {"errno": n, "errmsg": "..."}; errno 0 is success. parse returns false
 * when the text is no JSON object.
 */
public class CommonResponse {
    public int errorCode = -1;
    public String errorMessage;

    public final boolean parse(String text) {
        try {
            JSONObject json = new JSONObject(text);
            errorCode = json.optInt("errno", -1);
            errorMessage = json.optString("errmsg", null);
            parseFields(json);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Reads the fields beyond errno and errmsg. */
    protected void parseFields(JSONObject json) throws Exception {
    }
}
