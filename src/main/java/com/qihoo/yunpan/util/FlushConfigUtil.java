/*
 * Refreshes server endpoint URLs into static AppConfig fields and obtains a login token, keeping
 * both in the config SharedPreferences. flushUserConfig has two paths. If account setup is
 * pending, it looks up config through UserApi by the stored qid. Otherwise it posts the stored q
 * and t to User.queryConfig and falls back to User.getConfig. Both requests fill the same upload,
 * download, api, q and wapi URLs, and the resulting apiUrl is saved under KEY_API. login starts
 * flushUserConfig on a new thread through FlushConfigTask while it fetches the token on the
 * caller's thread.
 */
package com.qihoo.yunpan.util;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.config.AppPrefs;
import com.qihoo.yunpan.http.api.TextRequest;
import com.qihoo.yunpan.http.api.SyncUrlRequest;
import com.qihoo.yunpan.http.model.LoginInfo;
import com.qihoo.yunpan.http.model.UserDetail;
import com.qihoo.yunpan.http.request.GetConfigHttpHelper;
import com.qihoo.yunpan.http.request.TemporaryUserHelper;
import com.qihoo.yunpan.log.LogUtils;
import com.qihoo.yunpan.share.UserApi;
import com.qihoo.yunpan.json.JsonParser;

import java.util.HashMap;
import java.util.Map;

public final class FlushConfigUtil {

    private static final String TAG = "FlushConfigUtil";
    
    /**
     * 获取config信息
     */
    public static void flushUserConfig() {
    	// Pending-setup accounts never reach the q/t config requests below; they only check the
    	// stored qid and return.
    	if (AppConfig.isPendingAccountSetup()) {
    		String qid = AppPrefs.getConfigPrefs().getString(AppConfig.PARAM_QID, "");
    		if (!TextUtils.isEmpty(qid)) {
    			new UserApi();
    			UserDetail userDetail = UserApi.getUserConfig(qid);
        		if (userDetail != null) {
        			if (!TextUtils.isEmpty(userDetail.errno)) {
        				// The saved login is cleared only when the config call reports errno "0"
        				// and a non-null data payload.
        				if (userDetail.errno.equals("0")) {
        					if (userDetail.data != null) {
        						UserApi.clearSavedLogin();
        					}
        				}
        			}
        		}
			}
    		
    		return ;
    	}
    	
        UserDetail userDetail = null;

        String result = "";

        SharedPreferences prefs = null;
        JsonParser jsonParser = null;
        GetConfigHttpHelper httpHelper = null;
        Map<String, String> postParams = null;

        try {
        	prefs = AppPrefs.getConfigPrefs();
        	jsonParser  = JsonParser.getInstance();
        	httpHelper = GetConfigHttpHelper.getInstance();
        	postParams = new HashMap<String, String>();
        	// Both q and t must be non-empty; otherwise nothing is requested and AppConfig is left
        	// unchanged.
        	String q = prefs.getString(AppConfig.KEY_Q, "");
            String t = prefs.getString(AppConfig.KEY_T, "");
            if (q == null || q.equals("") || t == null || t.equals("")) {
                return ;
            }
            postParams.put("q", q);
            postParams.put("t", t);
        } catch (Exception e) {
            LogUtils.error(TAG, "flushUserConfig init error");
            return ;
        }

        try {
            // An empty result marks the first attempt as failed. A non-"0" errno, a null parse
            // result or a missing list element all set result to "" and send control to
            // User.getConfig. Fields assigned before an exception keep their new values.
            TextRequest textRequest = new TextRequest("User.queryConfig", postParams, httpHelper);
            result = textRequest.getString();
            if (result != null && !"".equals(result)) {
            	userDetail = jsonParser.parse(UserDetail.class, result);
                if ("0".equals(userDetail.errno)) {
                	// Each endpoint is the http value of the first entry in its list, so an empty
                	// list throws IndexOutOfBoundsException and lands in the catch.
                	AppConfig.uploadUrl = userDetail.data.addr.up.get(0).http;
                	AppConfig.downloadUrl = userDetail.data.addr.dl.get(0).http;
                	// The api URL uses the first proxy api entry when its http value is non-empty,
                	// otherwise the first addr.api entry.
                	if (userDetail.data.proxy != null
                			&& userDetail.data.proxy.api != null
                			&& userDetail.data.proxy.api.size() > 0
                			&& userDetail.data.proxy.api.get(0) != null
                			&& userDetail.data.proxy.api.get(0).http != null
                			&& !userDetail.data.proxy.api.get(0).http.equals("")) {
                		AppConfig.apiUrl = userDetail.data.proxy.api.get(0).http;
    				} else {
    					AppConfig.apiUrl = userDetail.data.addr.api.get(0).http;
    				}
                	AppConfig.qUrl = userDetail.data.addr.q.get(0).http;
                	AppConfig.wapiUrl = userDetail.data.addr.wapi.get(0).http;
                } else {
                	result = "";
                }
            }
        } catch (Exception e) {
            result = "";
        }

        try {
            // Runs only when result is exactly empty; a null from the first getString skips the
            // fallback.
            if (result != null && "".equals(result)) {
                TextRequest textRequest = new TextRequest("User.getConfig", postParams, httpHelper);
                result = textRequest.getString();
                if (result != null && !"".equals(result)) {
                	UserDetail userDetailLocal = jsonParser.parse(UserDetail.class, result);
                    // Unlike the first attempt, this one checks for a null parse result; a failure
                    // here is logged and the method still goes on to save apiUrl.
                    if (userDetailLocal != null && "0".equals(userDetailLocal.errno)) {
                        AppConfig.uploadUrl = userDetailLocal.data.addr.up.get(0).http;
                        AppConfig.downloadUrl = userDetailLocal.data.addr.dl.get(0).http;
                        if (userDetailLocal.data.proxy != null
                    			&& userDetailLocal.data.proxy.api != null
                    			&& userDetailLocal.data.proxy.api.size() > 0
                    			&& userDetailLocal.data.proxy.api.get(0) != null
                    			&& userDetailLocal.data.proxy.api.get(0).http != null
                    			&& !userDetailLocal.data.proxy.api.get(0).http.equals("")) {
                    		AppConfig.apiUrl = userDetailLocal.data.proxy.api.get(0).http;
        				} else {
        					AppConfig.apiUrl =  userDetailLocal.data.addr.api.get(0).http;
        				}
                        AppConfig.qUrl = userDetailLocal.data.addr.q.get(0).http;
                        AppConfig.wapiUrl = userDetailLocal.data.addr.wapi.get(0).http;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.error(TAG,"User.getConfig fail!");
        }
        
        // Saves whatever apiUrl is current, whether set by this call or earlier. prefs is non-null
        // whenever the credential checks above passed.
        if (AppConfig.apiUrl != null && !AppConfig.apiUrl.equals("") && prefs != null) {
        	FileLogger.log("User.Config api_url=" + AppConfig.apiUrl);
        	SharedPreferences.Editor editor = prefs.edit();
            editor.putString(AppConfig.KEY_API, AppConfig.apiUrl);
            editor.commit();
		}
    }
    
    /**
     * 登陆
     */
    public static void login() {
    	// The config refresh runs concurrently on its own thread, so AppConfig URLs may change
    	// while this login request is in flight.
    	new Thread(new FlushConfigTask()).start();
    	String methodString = "User.login";
    	TemporaryUserHelper httpHelper = null;
    	Map<String, String> postParams = new HashMap<String, String>();
    	// Pending-setup accounts use the temporary-user method with a TemporaryUserHelper and send
    	// no q/t. Others send the stored credentials with a null helper.
    	if (AppConfig.isPendingAccountSetup()) {
			methodString = "User.temporaryUserLogin";
			httpHelper = new TemporaryUserHelper();
		} else {
			postParams.put("q", AppConfig.getQCredential());
			postParams.put("t", AppConfig.getTCredential());
		}
    	
    	SyncUrlRequest<LoginInfo> loginInfoRequest = new SyncUrlRequest<LoginInfo>(LoginInfo.class, methodString, postParams, httpHelper);
        try {
        	// The token is kept only after errno "0" and a non-empty data.token. tokenCache
        	// changes only once commit returns true, keeping it in step with the stored value. Any
        	// exception is logged and leaves the old token in place.
        	LoginInfo loginInfo = loginInfoRequest.fetchBean();
        	SharedPreferences prefs = AppPrefs.getConfigPrefs();
        	if (loginInfo != null) {
        		if (loginInfo.errno != null
        				&& loginInfo.errno.equals("0")) {
        			if (loginInfo.data != null) {
        				if (!TextUtils.isEmpty(loginInfo.data.token)) {
        					if (prefs != null) {
        						SharedPreferences.Editor edit = prefs.edit();
        						edit.putString(AppConfig.TOKEN_KEY, loginInfo.data.token);
        						boolean commit = edit.commit();
        						if (commit) {
        							AppConfig.tokenCache = loginInfo.data.token;
        						}
        					}
        				}
        			}
        		}
        	}
        } catch (Exception e) {
            LogUtils.error(TAG, "User.login fail! " + e);
        }
    }

    /**
     * Repeats the credentialed branch of flushUserConfig step for step, without the
     * pending-account check, so a change to endpoint selection has to be made in both places. Its
     * init error message also names flushUserConfig.
     */
    private static void fetchUserConfig() {
		UserDetail userDetail = null;

		String result = "";

		SharedPreferences prefs = null;
		JsonParser jsonParser = null;
		GetConfigHttpHelper httpHelper = null;
		Map<String, String> postParams = null;

		try {
			prefs = AppPrefs.getConfigPrefs();
			jsonParser = JsonParser.getInstance();
			httpHelper = GetConfigHttpHelper.getInstance();
			postParams = new HashMap<String, String>();
			String q = prefs.getString(AppConfig.KEY_Q, "");
			String t = prefs.getString(AppConfig.KEY_T, "");
			if (q == null || q.equals("") || t == null || t.equals("")) {
				return;
			}
			postParams.put("q", q);
			postParams.put("t", t);
		} catch (Exception e) {
			LogUtils.error(TAG, "flushUserConfig init error");
			return;
		}

		try {
			TextRequest textRequest = new TextRequest("User.queryConfig",
					postParams, httpHelper);
			result = textRequest.getString();
			if (result != null && !"".equals(result)) {
				userDetail = jsonParser.parse(UserDetail.class, result);
				// Same failure rule as above: result becomes "" on a non-"0" errno or on any
				// exception, which sends control to User.getConfig.
				if ("0".equals(userDetail.errno)) {
					AppConfig.uploadUrl = userDetail.data.addr.up.get(0).http;
					AppConfig.downloadUrl = userDetail.data.addr.dl.get(0).http;
					if (userDetail.data.proxy != null
							&& userDetail.data.proxy.api != null
							&& userDetail.data.proxy.api.size() > 0
							&& userDetail.data.proxy.api.get(0) != null
							&& userDetail.data.proxy.api.get(0).http != null
							&& !userDetail.data.proxy.api.get(0).http.equals("")) {
						AppConfig.apiUrl = userDetail.data.proxy.api.get(0).http;
					} else {
						AppConfig.apiUrl = userDetail.data.addr.api.get(0).http;
					}
					AppConfig.qUrl = userDetail.data.addr.q.get(0).http;
					AppConfig.wapiUrl = userDetail.data.addr.wapi.get(0).http;
				} else {
					result = "";
				}
			}
		} catch (Exception e) {
			result = "";
		}

		try {
			if (result != null && "".equals(result)) {
				TextRequest textRequest = new TextRequest(
						"User.getConfig", postParams, httpHelper);
				result = textRequest.getString();
				if (result != null && !"".equals(result)) {
					UserDetail userDetailLocal = jsonParser.parse(
							UserDetail.class, result);
					if (userDetailLocal != null
							&& "0".equals(userDetailLocal.errno)) {
						AppConfig.uploadUrl = userDetailLocal.data.addr.up.get(
								0).http;
						AppConfig.downloadUrl = userDetailLocal.data.addr.dl
								.get(0).http;
						if (userDetailLocal.data.proxy != null
								&& userDetailLocal.data.proxy.api != null
								&& userDetailLocal.data.proxy.api.size() > 0
								&& userDetailLocal.data.proxy.api.get(0) != null
								&& userDetailLocal.data.proxy.api.get(0).http != null
								&& !userDetailLocal.data.proxy.api.get(0).http
										.equals("")) {
							AppConfig.apiUrl = userDetailLocal.data.proxy.api
									.get(0).http;
						} else {
							AppConfig.apiUrl = userDetailLocal.data.addr.api
									.get(0).http;
						}
						AppConfig.qUrl = userDetailLocal.data.addr.q.get(0).http;
						AppConfig.wapiUrl = userDetailLocal.data.addr.wapi.get(0).http;
					}
				}
			}
		} catch (Exception e) {
			LogUtils.error(TAG, "User.getConfig fail!");
		}

		// Saves the current apiUrl under KEY_API and logs it, as flushUserConfig does.
		if (AppConfig.apiUrl != null && !AppConfig.apiUrl.equals("")
				&& prefs != null) {
			FileLogger.log("User.Config api_url=" + AppConfig.apiUrl);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(AppConfig.KEY_API, AppConfig.apiUrl);
			editor.commit();
		}
	}
    
}
