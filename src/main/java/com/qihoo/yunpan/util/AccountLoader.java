/*
 * Restores a saved login from the config SharedPreferences into static fields of AppConfig, so
 * other code can read the session from memory. loadAccountInfo reads every stored value first. It
 * publishes them only when the token and the qid, upload, download, API, q and wapi URLs are all
 * non-empty. hasSessionToken then tells whether a token is cached.
 */
package com.qihoo.yunpan.util;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.config.AppPrefs;

public final class AccountLoader
{
  public static boolean loadAccountInfo()
  {
    SharedPreferences accountPrefs = AppPrefs.getConfigPrefs();
    String username = accountPrefs.getString(AppConfig.USERNAME_KEY, "");
    String token = accountPrefs.getString(AppConfig.TOKEN_KEY, "");
    String qid = accountPrefs.getString(AppConfig.PARAM_QID, "");
    String uploadUrl = accountPrefs.getString(AppConfig.KEY_UP, "");
    String downloadUrl = accountPrefs.getString(AppConfig.KEY_DL, "");
    String apiUrl = accountPrefs.getString(AppConfig.KEY_API, "");
    String qUrl = accountPrefs.getString(AppConfig.KEY_Q_URL, "");
    String wapiUrl = accountPrefs.getString(AppConfig.KEY_WAPI, "");
    String qCredential = accountPrefs.getString(AppConfig.KEY_Q, "");
    String tCredential = accountPrefs.getString(AppConfig.KEY_T, "");
    // This is assigned before any check, so it changes even when the method later returns false; a
    // missing key gives the default shown.
    AppConfig.lastSyncTime = accountPrefs.getLong(AppConfig.TEMP_USER_TOTAL_SIZE_KEY, 20971520L);
    // An empty token, or any missing required value, returns false before a single cache field is
    // written, so a partial record never overwrites the cached session; username and the q and t
    // credentials may be empty.
    if (!token.equals("")) {
      if (qid.equals("")) return false;
      if (uploadUrl.equals("")) return false;
      if (downloadUrl.equals("")) return false;
      if (apiUrl.equals("")) return false;
      if (qUrl.equals("")) return false;
      if (wapiUrl.equals("")) return false;
      AppConfig.usernameCache = username;
      AppConfig.tokenCache = token;
      AppConfig.qidCache = qid;
      AppConfig.uploadUrl = uploadUrl;
      AppConfig.downloadUrl = downloadUrl;
      AppConfig.apiUrl = apiUrl;
      AppConfig.qUrl = qUrl;
      AppConfig.wapiUrl = wapiUrl;
      AppConfig.qCredentialCache = qCredential;
      AppConfig.tCredentialCache = tCredential;
      return true;
    }
    return false;
  }

  public static boolean hasSessionToken()
  {
    // Reads only the in-memory cache, which loadAccountInfo fills on success, and does not touch
    // preferences.
    return !TextUtils.isEmpty(AppConfig.tokenCache);
  }
}
