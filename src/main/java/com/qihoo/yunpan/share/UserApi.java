/*
 * Client calls for temporary accounts: applying for one, logging in with its qid, upgrading it
 * with q and t credentials, registering a trial account, and fetching the account's server
 * configuration. Four of the five network calls build a signed list through buildCommonParams and
 * send a GET to the fixed host. Each decodes the body with AppConfig.CHARSET_NAME, parses the JSON
 * into a model and runs its checkNullValues, and a missing or empty response yields null.
 * getUserConfig writes the returned server addresses into static AppConfig fields, and
 * trialRegister stores the username in AppConfig.usernameCache. clearSavedLogin persists that
 * shared state to preferences and releases the database helpers.
 */
package com.qihoo.yunpan.share;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.config.AppPrefs;
import com.qihoo.yunpan.db.CloudDbHelper;
import com.qihoo.yunpan.db.GroupDbHelper;
import com.qihoo.yunpan.http.model.GeneralInfo;
import com.qihoo.yunpan.http.model.LoginInfo;
import com.qihoo.yunpan.http.model.UserCenterTrialRegisterInfo;
import com.qihoo.yunpan.http.model.UserDetail;
import com.qihoo.yunpan.http.request.HttpHelperUtils;
import com.qihoo.yunpan.http.request.LoginUrlBuilder;
import com.qihoo.yunpan.json.JsonParser;
import com.qihoo.yunpan.util.Md5Util;
import com.qihoo.yunpan.util.SystemUtils;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;

public final class UserApi {

    /**
     * Method name sent as the method parameter for temporary-user login; the constants below hold
     * the names of the other calls.
     */
    public static final String TEMPORARY_LOGIN_METHOD = "User.temporaryUserLogin";
    private final String APPLY_METHOD = "User.applyTemporaryUser";
    private final String UPGRADE_METHOD = "User.upgradeTemporaryUser";
    private final String GET_CONFIG_METHOD = "User.temporaryUserGetConfig";
    private final String TRIAL_REGISTER_METHOD = "CommonAccount.trialRegister";

    private final String HOST = "w.clouddisk.example";

    /**
     * All three arguments must be non-empty, and any null or empty one returns null before a
     * request is built. q and t are sent as cookie entries through addCookieHeader, while qid goes
     * into the signed query parameters.
     */
    public static GeneralInfo upgradeTemporaryUser(String q, String t, String qid) {
        if (q == null || q.equals("")) {
            return null;
        }

        if (t == null || t.equals("")) {
            return null;
        }

        if (qid == null || qid.equals("")) {
            return null;
        }

        final String UPGRADE_METHOD = "User.upgradeTemporaryUser";
        ArrayList<NameValuePair> commonParams = buildCommonParams(UPGRADE_METHOD, qid);

        HttpUtils httpUtils = new HttpUtils();
        URI uri = httpUtils.createUri("w.clouddisk.example", AppConfig.INTERFACE_PHP_PATH, commonParams);
        if (uri != null) {
            Map<String, String> addHeaderMap = new HashMap<String, String>();
            addHeaderMap.put("q", q);
            addHeaderMap.put("t", t);
            Map<String, String> headers = HttpUtils.addCookieHeader(new HashMap<String, String>(), addHeaderMap);

            HttpGet httpGet = new HttpGet(uri);
            httpGet = (HttpGet) HttpUtils.addHeaders(httpGet, headers);
            HttpResult response = HttpUtils.execute(httpGet);
            GeneralInfo data = null;
            if (response != null && response.body != null && response.body.length > 0) {
                try {
                    String result = new String(response.body, AppConfig.CHARSET_NAME);
                    JsonParser jsonParser = JsonParser.getInstance();

                    data = jsonParser.parse(GeneralInfo.class, result);
                    if (data != null) {
                        data.checkNullValues();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // Null is returned both when the URI cannot be built and when the body is missing or
            // empty; a parsed GeneralInfo is returned whatever its content.
            return data;
        }

        return null;
    }

    /**
     * Asks the server for a new temporary account. buildCommonParams gets a null qid, so no qid
     * pair enters the signed set, and no cookie or extra header is added.
     */
    public static LoginInfo applyTemporaryUser() {
        final String APPLY_METHOD = "User.applyTemporaryUser";

        ArrayList<NameValuePair> commonParams = buildCommonParams(APPLY_METHOD, null);
        if (commonParams == null || commonParams.isEmpty()) {
            return null;
        }

        HttpUtils httpUtils = new HttpUtils();
        URI uri = httpUtils.createUri("w.clouddisk.example", AppConfig.INTERFACE_PHP_PATH, commonParams);
        if (uri != null) {
            HttpGet httpGet = new HttpGet(uri);
            HttpResult response = HttpUtils.execute(httpGet);
            LoginInfo loginInfo = null;
            if (response != null && response.body != null && response.body.length > 0) {
                try {
                    String result = new String(response.body, AppConfig.CHARSET_NAME);
                    JsonParser jsonParser = JsonParser.getInstance();

                    loginInfo = jsonParser.parse(LoginInfo.class, result);
                    if (loginInfo != null) {
                        loginInfo.checkNullValues();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            return loginInfo;
        }

        return null;
    }

    /**
     * 临时用户登录
     */
    public static LoginInfo temporaryUserLogin(String qid) {
        // A null or empty qid returns null. Otherwise qid goes into the signed common parameters
        // and the response follows the same parse path as applyTemporaryUser.
        if (qid == null || qid.equals("")) {
            return null;
        }

        final String TEMPORARY_LOGIN_METHOD = "User.temporaryUserLogin";
        ArrayList<NameValuePair> commonParams = buildCommonParams(TEMPORARY_LOGIN_METHOD, qid);

        HttpUtils httpUtils = new HttpUtils();
        URI uri = httpUtils.createUri("w.clouddisk.example", AppConfig.INTERFACE_PHP_PATH, commonParams);
        if (uri != null) {
            HttpGet httpGet = new HttpGet(uri);
            HttpResult response = HttpUtils.execute(httpGet);
            LoginInfo loginInfo = null;
            if (response != null && response.body != null && response.body.length > 0) {
                try {
                    String result = new String(response.body, AppConfig.CHARSET_NAME);
                    JsonParser jsonParser = JsonParser.getInstance();

                    loginInfo = jsonParser.parse(LoginInfo.class, result);
                    if (loginInfo != null) {
                        loginInfo.checkNullValues();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            return loginInfo;
        }

        return null;
    }

    /**
     * Registers a trial account on the login host. When qid is null or username or password is
     * null or empty, the list stays empty and the request is still sent with whatever wrapParams
     * adds. Otherwise the list carries the account, hashed password, device id and the optional
     * question id (uc) and answer (sc), with a signature keyed by AppConfig.DES_KEY appended last.
     */
    public static UserCenterTrialRegisterInfo trialRegister(String qid, String username, String password, String questionId,
                                                            String answer) {
        ArrayList<NameValuePair> commonParams = null;
        if (qid == null || username == null || username.equals("") || password == null || password.equals("")) {
            commonParams = new ArrayList<NameValuePair>();
        } else {
            final String TRIAL_REGISTER_METHOD = "CommonAccount.trialRegister";
            commonParams = new ArrayList<NameValuePair>();
            commonParams.add(new BasicNameValuePair(AppConfig.PARAM_METHOD, TRIAL_REGISTER_METHOD));
            commonParams.add(new BasicNameValuePair(AppConfig.PARAM_QID, qid));
            commonParams.add(new BasicNameValuePair("appId", "YOUR_APP_ID"));
            commonParams.add(new BasicNameValuePair("src", "mpc_cloud_trialuser"));
            commonParams.add(new BasicNameValuePair("account", username));
            commonParams.add(new BasicNameValuePair("type", "1"));
            // Only Md5Util.md5(password) leaves the device, never the password as entered, and
            // pwdmethod is sent as 1 alongside it.
            commonParams.add(new BasicNameValuePair("password", Md5Util.md5(password)));
            commonParams.add(new BasicNameValuePair("pwdmethod", "1"));
            commonParams.add(new BasicNameValuePair(AppConfig.FIELDS_KEY, AppConfig.QID_KEY));
            commonParams.add(new BasicNameValuePair("head_type", "b"));
            commonParams.add(new BasicNameValuePair(AppConfig.IS_KEEP_ALIVE_KEY, AppConfig.VALUE_ONE_ALT));
            commonParams.add(new BasicNameValuePair("mid", AppConfig.getDeviceId2()));

            // The question id and answer are each sent only when non-null and non-empty, so either
            // one may appear without the other.
            if (questionId != null && !questionId.equals("")) {
                commonParams.add(new BasicNameValuePair("uc", questionId));
            }
            if (answer != null && !answer.equals("")) {
                commonParams.add(new BasicNameValuePair("sc", answer));
            }

            commonParams.add(new BasicNameValuePair(AppConfig.PARAM_VERSION, AppConfig.APP_VERSION));
            commonParams.add(new BasicNameValuePair(AppConfig.FROM_KEY, AppConfig.MPC_CLOUD_TRIAL_KEY));
            commonParams.add(new BasicNameValuePair(AppConfig.FORMAT_KEY, AppConfig.FORMAT_JSON));

            // The signature is computed after every other pair, including the optional uc and sc,
            // so it covers them all. A pair added after this line would not be part of what was
            // signed.
            String sig = HttpHelperUtils.sign(commonParams, AppConfig.DES_KEY);
            commonParams.add(new BasicNameValuePair(AppConfig.SIG_KEY, sig));
        }

        HttpUtils httpUtils = new HttpUtils();
        // Unlike the temporary-user calls, this request goes to AppConfig.LOGIN_HOST under
        // API_PHP_PATH, and the list is passed through LoginUrlBuilder.wrapParams first.
        URI uri = httpUtils.createUri(AppConfig.LOGIN_HOST, AppConfig.API_PHP_PATH,
                LoginUrlBuilder.wrapParams(commonParams));
        if (uri != null) {
            HttpGet httpGet = new HttpGet(uri);
            HttpResult response = HttpUtils.execute(httpGet);
            UserCenterTrialRegisterInfo loginInfo = null;
            if (response != null && response.body != null && response.body.length > 0) {
                try {
                    String result = new String(response.body, AppConfig.CHARSET_NAME);
                    JsonParser jsonParser = JsonParser.getInstance();

                    loginInfo = jsonParser.parse(UserCenterTrialRegisterInfo.class, result);
                    // The q and t credentials come from response headers, not from the JSON. The
                    // upper-case name is checked first, then the lower-case one, and a field keeps
                    // its parsed value if neither header exists. For example, headers holding only
                    // q=abc set q to abc and leave t unchanged.
                    if (loginInfo != null && response.headers != null) {
                        if (response.headers.containsKey("Q")) {
                            loginInfo.q = response.headers.get("Q");
                        } else if (response.headers.containsKey("q")) {
                            loginInfo.q = response.headers.get("q");
                        }
                        if (response.headers.containsKey("T")) {
                            loginInfo.t = response.headers.get("T");
                        } else if (response.headers.containsKey("t")) {
                            loginInfo.t = response.headers.get("t");
                        }

                    }
                    // The username is cached whenever a non-empty body was decoded, even if
                    // parsing produced null; clearSavedLogin later writes this cache to
                    // preferences.
                    AppConfig.usernameCache = username;

                    if (loginInfo != null) {
                        // checkNullValues runs after q and t are copied from the headers, so it
                        // sees the header values.
                        loginInfo.checkNullValues();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            return loginInfo;
        }

        return null;

    }

    /**
     * Builds the query shared by the temporary-user calls: method, optional qid, device type, app
     * version, device id, device model and a random rtick. A sign keyed by AppConfig.APP_SECRET
     * follows, then pid from the stored license code and the output format. The result is never
     * null or empty, since the method pair is always added.
     */
    private static ArrayList<NameValuePair> buildCommonParams(String method, String qid) {
        ArrayList<NameValuePair> commonParams = new ArrayList<NameValuePair>();
        commonParams.add(new BasicNameValuePair(AppConfig.PARAM_METHOD, method));
        // An empty qid is treated like null, so the qid pair is left out rather than sent blank.
        if (qid != null && !qid.equals("")) {
            commonParams.add(new BasicNameValuePair(AppConfig.PARAM_QID, qid));
        }
        commonParams.add(new BasicNameValuePair(AppConfig.PARAM_DEV_TYPE, AppConfig.PLATFORM_NAME));
        commonParams.add(new BasicNameValuePair(AppConfig.PARAM_VERSION, AppConfig.APP_VERSION));
        commonParams.add(new BasicNameValuePair(AppConfig.PARAM_DEV_ID, AppConfig.getDeviceId2()));
        commonParams.add(new BasicNameValuePair(AppConfig.PARAM_DEV_NAME, SystemUtils.getDeviceModel()));
        // nextInt(99999999) yields 0 to 99999998, so rtick has one to eight digits, such as 4210
        // or 98765432. It varies per call and therefore changes the signature each time.
        String tickValue = String.valueOf(new Random().nextInt(99999999));
        commonParams.add(new BasicNameValuePair(AppConfig.PARAM_RTICK, tickValue));

        // the signature covers only the parameters added above
        commonParams.add(new BasicNameValuePair(AppConfig.PARAM_SIGN, HttpHelperUtils.sign(commonParams, AppConfig.APP_SECRET)));

        commonParams.add(new BasicNameValuePair("pid", AppPrefs.readLicenseCode()));
        commonParams.add(new BasicNameValuePair(AppConfig.PARAM_OFMT, AppConfig.FORMAT_JSON));
        return commonParams;
    }

    /**
     * On errno "0" with data present, copies the first http address of the up, dl, q and wapi
     * lists into AppConfig. It takes a non-empty first proxy api address for apiUrl, otherwise the
     * first addr.api entry, and stores data.total_size in lastSyncTime. errno must be non-null and
     * each list it reads must hold an entry, since they are read with get(0) unchecked.
     */
    private static void applyServerAddresses(UserDetail userDetail) {
        if (userDetail != null && userDetail.errno.equals("0")) {// 成功
            if (userDetail.data != null) {

                AppConfig.uploadUrl = userDetail.data.addr.up.get(0).http;
                AppConfig.downloadUrl = userDetail.data.addr.dl.get(0).http;
                if (userDetail.data.proxy != null && userDetail.data.proxy.api != null && userDetail.data.proxy.api.size() > 0
                        && userDetail.data.proxy.api.get(0) != null && userDetail.data.proxy.api.get(0).http != null
                        && !userDetail.data.proxy.api.get(0).http.equals("")) {
                    AppConfig.apiUrl = userDetail.data.proxy.api.get(0).http;
                } else {
                    AppConfig.apiUrl = userDetail.data.addr.api.get(0).http;
                }

                AppConfig.qUrl = userDetail.data.addr.q.get(0).http;
                AppConfig.wapiUrl = userDetail.data.addr.wapi.get(0).http;

                AppConfig.lastSyncTime = userDetail.data.total_size;
            }
        }
    }

    /**
     * True only when errno is exactly "0" and data carries a non-empty qid and token;
     * TextUtils.isEmpty treats null and "" alike.
     */
    private static boolean isLoginInfoValid(LoginInfo info) {
        if (info != null && !TextUtils.isEmpty(info.errno) && info.errno.equals("0") && info.data != null
                && !TextUtils.isEmpty(info.data.qid) && !TextUtils.isEmpty(info.data.token)) {
            return true;
        }
        return false;
    }

    /**
     * Fetches the server configuration for qid. On errno "0" with usable address lists, it points
     * AppConfig's upload, download, api, q and wapi URLs at the first entry of each. The parsed
     * UserDetail is returned whatever its errno, and null only for a blank qid, an unbuildable URI
     * or a missing or empty body.
     */
    public static UserDetail getUserConfig(String qid) {
        if (qid == null || qid.equals("")) {
            return null;
        }

        final String GET_CONFIG_METHOD = "User.temporaryUserGetConfig";
        ArrayList<NameValuePair> commonParams = buildCommonParams(GET_CONFIG_METHOD, qid);

        HttpUtils httpUtils = new HttpUtils();
        URI uri = httpUtils.createUri("w.clouddisk.example", AppConfig.INTERFACE_PHP_PATH, commonParams);
        if (uri != null) {
            HttpGet httpGet = new HttpGet(uri);
            HttpResult response = HttpUtils.execute(httpGet);
            UserDetail userDetail = null;
            if (response != null && response.body != null && response.body.length > 0) {
                try {
                    String result = new String(response.body, AppConfig.CHARSET_NAME);
                    JsonParser jsonParser = JsonParser.getInstance();
                    userDetail = jsonParser.parse(UserDetail.class, result);

                    // The guard keeps every get(0) below from failing. If any of the up, dl, q or
                    // wapi lists is missing or empty, none of the URLs change.
                    if (userDetail != null && "0".equals(userDetail.errno)) {
                        if (userDetail.data != null && userDetail.data.addr != null
                                && userDetail.data.addr.up != null && !userDetail.data.addr.up.isEmpty()
                                && userDetail.data.addr.dl != null && !userDetail.data.addr.dl.isEmpty()
                                && userDetail.data.addr.q != null && !userDetail.data.addr.q.isEmpty()
                                && userDetail.data.addr.wapi != null && !userDetail.data.addr.wapi.isEmpty()) {
                            AppConfig.uploadUrl = userDetail.data.addr.up.get(0).http;
                            AppConfig.downloadUrl = userDetail.data.addr.dl.get(0).http;
                            // A non-empty first proxy api address takes priority over addr.api,
                            // and when neither is usable apiUrl keeps its previous value. For
                            // example, an empty proxy.api and an addr.api whose first http is h
                            // set apiUrl to h.
                            if (userDetail.data.proxy != null && userDetail.data.proxy.api != null && userDetail.data.proxy.api.size() > 0
                                    && userDetail.data.proxy.api.get(0) != null && userDetail.data.proxy.api.get(0).http != null
                                    && !userDetail.data.proxy.api.get(0).http.equals("")) {
                                AppConfig.apiUrl = userDetail.data.proxy.api.get(0).http;
                            } else if (userDetail.data.addr.api != null && !userDetail.data.addr.api.isEmpty()) {
                                AppConfig.apiUrl = userDetail.data.addr.api.get(0).http;
                            }

                            AppConfig.qUrl = userDetail.data.addr.q.get(0).http;
                            AppConfig.wapiUrl = userDetail.data.addr.wapi.get(0).http;
                            // total_size from the response is stored in lastSyncTime, which
                            // clearSavedLogin persists under TEMP_USER_TOTAL_SIZE_KEY.
                            AppConfig.lastSyncTime = userDetail.data.total_size;
                        }
                    }
                    // checkNullValues runs only after the URLs are copied, so AppConfig receives
                    // the addresses exactly as parsed.
                    if (userDetail != null) {
                        userDetail.checkNullValues();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            return userDetail;
        }

        return null;
    }



    /**
     * Produces the same list that trialRegister assembles inline. It is empty when qid is null or
     * username or password is null or empty, and otherwise holds the full set with the DES_KEY
     * signature as its last pair.
     */
    private static ArrayList<NameValuePair> buildTrialRegisterParams(String qid, String username, String password, String questionId,
                                                                     String answer) {
        ArrayList<NameValuePair> commonParams = null;

        if (qid == null || username == null || username.equals("") || password == null || password.equals("")) {
            commonParams = new ArrayList<NameValuePair>();
        } else {
            final String TRIAL_REGISTER_METHOD = "CommonAccount.trialRegister";
            commonParams = new ArrayList<NameValuePair>();
            commonParams.add(new BasicNameValuePair(AppConfig.PARAM_METHOD, TRIAL_REGISTER_METHOD));
            commonParams.add(new BasicNameValuePair(AppConfig.PARAM_QID, qid));
            commonParams.add(new BasicNameValuePair("appId", "YOUR_APP_ID"));
            commonParams.add(new BasicNameValuePair("src", "mpc_cloud_trialuser"));
            commonParams.add(new BasicNameValuePair("account", username));
            commonParams.add(new BasicNameValuePair("type", "1"));
            commonParams.add(new BasicNameValuePair("password", Md5Util.md5(password)));
            commonParams.add(new BasicNameValuePair("pwdmethod", "1"));
            commonParams.add(new BasicNameValuePair(AppConfig.FIELDS_KEY, AppConfig.QID_KEY));
            commonParams.add(new BasicNameValuePair("head_type", "b"));
            commonParams.add(new BasicNameValuePair(AppConfig.IS_KEEP_ALIVE_KEY, AppConfig.VALUE_ONE_ALT));
            commonParams.add(new BasicNameValuePair("mid", AppConfig.getDeviceId2()));

            if (questionId != null && !questionId.equals("")) {
                commonParams.add(new BasicNameValuePair("uc", questionId));
            }

            if (answer != null && !answer.equals("")) {
                commonParams.add(new BasicNameValuePair("sc", answer));
            }

            commonParams.add(new BasicNameValuePair(AppConfig.PARAM_VERSION, AppConfig.APP_VERSION));
            commonParams.add(new BasicNameValuePair(AppConfig.FROM_KEY, AppConfig.MPC_CLOUD_TRIAL_KEY));
            commonParams.add(new BasicNameValuePair(AppConfig.FORMAT_KEY, AppConfig.FORMAT_JSON));

            String sig = HttpHelperUtils.sign(commonParams, AppConfig.DES_KEY);
            commonParams.add(new BasicNameValuePair(AppConfig.SIG_KEY, sig));
        }
        return commonParams;
    }

    /**
     * Writes the cached username, token, qid, the five server URLs, the q and t credentials and
     * lastSyncTime into the config preferences, and sets the logout flag to true. The database
     * helpers are released before commit, so an exception from either release call leaves the
     * preferences unwritten. commit writes synchronously on the calling thread.
     */
    public static void clearSavedLogin() {
        SharedPreferences prefs = AppPrefs.getConfigPrefs();
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString(AppConfig.USERNAME_KEY, AppConfig.usernameCache);
        editor.putString(AppConfig.TOKEN_KEY, AppConfig.tokenCache);
        editor.putString(AppConfig.PARAM_QID, AppConfig.qidCache);

        editor.putString(AppConfig.KEY_UP, AppConfig.getUploadUrl());
        editor.putString(AppConfig.KEY_DL, AppConfig.getDownloadUrl());
        editor.putString(AppConfig.KEY_API, AppConfig.getApiUrl());
        editor.putString(AppConfig.KEY_Q_URL, AppConfig.getQUrl());
        editor.putString(AppConfig.KEY_WAPI, AppConfig.getWapiUrl());
        editor.putString(AppConfig.KEY_Q, AppConfig.qCredentialCache);
        editor.putString(AppConfig.KEY_T, AppConfig.tCredentialCache);
        editor.putBoolean("logout", true);

        editor.putLong(AppConfig.TEMP_USER_TOTAL_SIZE_KEY, AppConfig.lastSyncTime);

        CloudDbHelper.releaseInstance();

        GroupDbHelper.releaseInstance();
        editor.commit();
    }
}
