/*
 * Sets up and fills in a user's session. initSession runs loadConfig, login and fetchUserDetail in
 * that order, and activates the account if the server reports error 2014. loadConfig calls a fixed
 * login host and parseServerUrls stores the returned hosts in user.userConfig, which the other API
 * classes read, for example wapiUrl and extraUrl. login stores the token and its expiry on
 * user.yunpanUser, and fetchUserDetail copies profile fields into user.userDetail. Failures come
 * out as ApiException.
 */
package com.qihoo.yunpan.core.api;

import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.beans.UserDetail;
import com.qihoo.yunpan.core.beans.YunpanUserConfig;
import com.qihoo.yunpan.core.constants.ErrorCodes;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.ViewUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserApi {
    
    public static void fetchUserDetail(User user) {
        ApiResponse r = ApiClient.request(null, "User.getUserDetail", null, 
                ViewUtils.copyArray("user_info", "1", "user_img_size", "200_200"), true, user);
        try {
            JSONObject obj = ApiClient.toJson(r, true);
            final UserDetail detail = user.userDetail;
            // Each field is overwritten only when its key is present, so keys missing from the
            // reply keep their earlier values in userDetail.
            if (obj.has("level"))
                detail.level = obj.getInt("level");
            if (obj.has("last_login_time"))
                detail.lastLoginTime = obj.getLong("last_login_time");
            if (obj.has("last_login_ip"))
                detail.lastLoginIp = obj.getString("last_login_ip");
            if (obj.has("login_count"))
                detail.loginCount = obj.getInt("login_count");
            if (obj.has("used_size"))
                detail.usedSize = obj.getLong("used_size");
            if (obj.has("total_size"))
                detail.totalSize = obj.getLong("total_size");
            if (obj.has("count_node"))
                detail.countNode = obj.getLong("count_node");
            if (obj.has("image_url"))
                detail.imageUrl = obj.getString("image_url");
            if (obj.has("nickName"))
                detail.nickName = obj.getString("nickName");
            if (obj.has("userName")) {
                // The reply's userName is stored in extra, not in a name field.
                detail.extra = obj.getString("userName");
            }
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }
    
    /**
     * Init session including getting yunpan config, login to fetch yunpan token, and fetching user detail.
     * <p>
     * On error 2014 the account is activated and the whole sequence tried once more.
     */
    public static void initSession(User user) {
        // Set after the first 2014 failure, so that the second pass activates the account before
        // repeating the full sequence.
        boolean needActivate = false;
        // The loop makes at most two passes. Each pass either breaks on success, throws, or
        // continues, and only the first pass can continue, so finishing the loop means the session
        // succeeded.
        for (int i = 0; i < 2; i++) { // Retry twice
            try {
                if (needActivate) {
                    UserApi.activate(user);
                }
                loadConfig(user);
                login(user);
                fetchUserDetail(user);
                break;
            } catch (Exception e) {
                int code = ErrorCodes.getErrorCode(e);
                switch (code) {
                case 2014: // activate the account, then retry
                    if (!needActivate) {
                        needActivate = true;
                        continue;
                    }
                // Any other error, or 2014 again after activating, ends the loop. An ApiException
                // is rethrown unchanged and anything else is wrapped in one.
                default:
                    if (e instanceof ApiException) {
                        throw (ApiException) e;
                    }
                    throw new ApiException(e);
                }
                
            }
        }
        
    }
    
    public static void login(User user) throws JSONException {
        // With a null host, the choice of host is left to ApiClient.request.
        HostInfo h = null;
        
        ApiResponse r = 
            ApiClient.request(h, "User.login", null, 
                    ViewUtils.copyArray("q", user.userCenterUser.qCookie, "t", user.userCenterUser.tCookie), 
                    true, user);

        JSONObject json = ApiClient.toJson(r, true);
        // org.json isNull is true for a missing key as well as for a JSON null, so either case
        // stores null.
        user.yunpanUser.token = json.isNull("token")?null:json.getString("token");
        user.yunpanUser.tokenDeadTime = json.isNull("token_dead_time")?null:json.getString("token_dead_time");
        Logger.d("apif", "## Login yunpan successfully: " + user.yunpanUser.toString());
    }
    
    /**
     * Get the server config before logging in.
     * @throws JSONException 
     */
    public static void loadConfig(User user) throws JSONException {
        Logger.d("apif", "## Get mUser config");
        
        HostInfo h = new HostInfo();
        h.http="login.storage.example";
        // ipList holds "|"-separated alternatives for reaching the login host.
        h.ipList = "login.storage.example|203.0.113.10";
        
        ApiResponse r = 
            ApiClient.request(h, "User.getConfigV4", null, 
                    ViewUtils.copyArray("q", user.userCenterUser.qCookie, "t", user.userCenterUser.tCookie), 
                    true, user);
        
        JSONObject json = ApiClient.toJson(r, true);
        parseServerUrls(json, user);
    }
    
    private static void parseServerUrls(final JSONObject json, User user) throws JSONException {
        YunpanUserConfig config = user.userConfig;
        // Only the first entry of each host array is used. A missing, null or empty array leaves
        // the existing config value untouched.
        if (!json.isNull("api")) {
            JSONArray api = json.getJSONArray("api");
            if (api.length() > 0) {
                config.apiUrl = HostParser.parseHosts(api.getJSONObject(0));
                // The api host serves every call that names no other host.
                config.hostInfo = config.syncUrl = config.fileUrl = config.mailUrl = config.taskUrl
                        = config.apiHost = config.host = config.extraUrl = config.apiUrl;
            }
        }
        if (!json.isNull("q")) {
            JSONArray q = json.getJSONArray("q");
            if (q.length() > 0) {
                config.qUrl = HostParser.parseHosts(q.getJSONObject(0));
            }
        }
        if (!json.isNull("wapi")) {
            JSONArray wapi = json.getJSONArray("wapi");
            if (wapi.length() > 0) {
                config.wapiUrl = HostParser.parseHosts(wapi.getJSONObject(0));
                // The wapi host also becomes webHost, and AuthApi and ShareApi send their calls to
                // wapiUrl.
                config.webHost = config.wapiUrl;
            }
        }
        if (!json.isNull("capi")) {
            JSONArray capi = json.getJSONArray("capi");
            if (capi.length() > 0) {
                config.capiUrl = HostParser.parseHosts(capi.getJSONObject(0));
            }
        }
    }
    
    public static void activate(User user) {
        HostInfo h = new HostInfo();
        h.http = "w.storage.example";
        // No alternative addresses are given, so this call uses only the http host.
        h.ipList = null;
        
        ApiResponse r = 
            ApiClient.request(h, "Webapi.active", null,
                    ViewUtils.copyArray("q", user.userCenterUser.qCookie, "t", user.userCenterUser.tCookie), 
                    true, user);

        // The parsed body is discarded. The call is made only so that toJson processes the reply.
        ApiClient.toJson(r, true);
    }
}
