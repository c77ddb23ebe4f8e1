package com.qihoo.yunpan.config;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.qihoo.yunpan.YunpanApp;

/**
 * Preference lookups of the older screens. The user's settings file follows the signed-in qid;
 * the fields hold what was last handed out and are cleared when the account changes.
 */
public final class PrefsHelper {
    public static SharedPreferences cachedPrefs;
    public static SharedPreferences cachedUserPrefs;
    public static SharedPreferences instance;
    public static SharedPreferences cachedInfo;

    private PrefsHelper() {
    }

    /** The current user's settings ("&lt;qid&gt;_config"). */
    public static SharedPreferences getPrefs() {
        cachedPrefs = AppPrefs.getUserPrefs();
        return cachedPrefs;
    }

    public static SharedPreferences getPreferences() {
        instance = AppPrefs.getUserPrefs();
        return instance;
    }

    public static SharedPreferences getSharedPrefs() {
        cachedInfo = AppPrefs.getUserPrefs();
        return cachedInfo;
    }

    /** The app-wide preferences, kept across accounts. */
    public static SharedPreferences getUserPrefs() {
        if (cachedUserPrefs == null) {
            cachedUserPrefs = PreferenceManager.getDefaultSharedPreferences(YunpanApp.getAppContext());
        }
        return cachedUserPrefs;
    }

    /** The app-wide preferences holding CLIENT_STATUS. */
    public static SharedPreferences getClientPreferences() {
        return getUserPrefs();
    }

    /** The current user's settings, holding the first-run flag. */
    public static SharedPreferences getSettingsPreferences() {
        return getPrefs();
    }

    public static int getClientVersion() {
        return AppPrefs.getVersionCode();
    }

    /** The signed-in session's credential, as the login stored it in "config"; "" when signed out. */
    public static String getSessionKey() {
        return AppPrefs.getConfigPrefs().getString(AppConfig.KEY_SESSION, "");
    }

    /** The Android platform the app runs on: its API level. */
    public static String getPlatformCode() {
        return String.valueOf(android.os.Build.VERSION.SDK_INT);
    }

    /** The signing certificate this build expects (hex of its SHA-1, as ToastUtils.getSignatures gives). */
    public static String getSignature() {
        return "";
    }
}
