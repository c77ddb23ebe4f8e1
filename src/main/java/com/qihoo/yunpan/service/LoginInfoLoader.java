/*
 * Fetches the current user's login information from stored preferences by one of two paths. While
 * account setup is pending, it performs a temporary login with the stored qid. Otherwise it sends
 * a User.login request with the stored q and t values. It returns null when the preferences are
 * unavailable, when the needed values are empty, or when any call throws, and a thrown exception
 * is logged.
 */
package com.qihoo.yunpan.service;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.config.AppPrefs;
import com.qihoo.yunpan.http.api.SyncUrlRequest;
import com.qihoo.yunpan.http.model.LoginInfo;
import com.qihoo.yunpan.log.LogUtils;
import com.qihoo.yunpan.share.UserApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取登录信息工具类
 * 
 * @方法
 *     <ul>
 *     <li>{@link #loadLoginInfo()}：获取用户登录信息</li>
 *     </ul>
 * 
 */
public final class LoginInfoLoader {
    private static final String TAG = "FlushTokenTimer";

    /**
     * 获取用户登录信息
     * 
     * @return 登录信息，失败时为null
     */
    public static LoginInfo loadLoginInfo() {
        LoginInfo loginInfo = null;
        try {
            SharedPreferences prefs = AppPrefs.getConfigPrefs();
            if (prefs == null) {
                return null;
            }

            if (AppConfig.isPendingAccountSetup()) {
            	String qid = prefs.getString(AppConfig.PARAM_QID, "");
            	if (!TextUtils.isEmpty(qid)) {
            		new UserApi();
					loginInfo = UserApi.temporaryUserLogin(qid);
                }
            } else {
                loginInfo = null;
                if (prefs != null) {
                    String q = prefs.getString(AppConfig.KEY_Q, "");
                    String t = prefs.getString(AppConfig.KEY_T, "");
                    // Both q and t must be non-empty; if either is missing, no request is sent and
                    // the result stays null.
                    if (!TextUtils.isEmpty(q) && !TextUtils.isEmpty(t)) {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("q", q);
                        params.put("t", t);
                        SyncUrlRequest<LoginInfo> request = new SyncUrlRequest<LoginInfo>(
                                LoginInfo.class, "User.login", params);
                        loginInfo = request.fetchBean();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.errorWithException(TAG, "getLoginInfo()", e);
        }
        return loginInfo;
    }
}
