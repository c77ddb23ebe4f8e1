/*
 * Wraps two server calls: one returns the login jump URL from ApiClient, the other asks the wapi
 * host to move the nodes in nids under new_pid and reports whether the reply's errno was 0.
 */
package com.qihoo.yunpan.core.api;

import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthApi {
    public static String getBaseUrl() {
        return ApiClient.getLoginJumpUrl();
    }
    
    public static boolean transferToSafeBox(User user, String nids, String newid) {
        ApiResponse r = ApiClient.requestWithFiles(user.userConfig.wapiUrl, 
                "Authority.transportToSafeBox", 
                null, 
                ViewUtils.copyArray("nids", nids, "new_pid", newid), 
                null,
                null,
                false,
                true,
                user);
        try {
            JSONObject objReturn = new JSONObject(r.text);

            // The errno is read as an int and compared as a string, so only exactly 0 counts as
            // success. Any other value first passes the response through ApiClient.toJson before
            // false is returned.
            if (!"0".equals(String.valueOf(objReturn.getInt("errno")))) {
                ApiClient.toJson(r, true);
                return false;
            } else {
                return true;
            }
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }
}
