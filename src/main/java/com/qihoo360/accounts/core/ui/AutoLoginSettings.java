/*
 * Keeps two auto-login values, a timestamp and an enabled flag, in a private preferences file. The
 * flag is also held in a static field, so reads after the first skip the preferences lookup.
 */
package com.qihoo360.accounts.core.ui;

import android.content.Context;
import android.content.SharedPreferences;

public final class AutoLoginSettings {
    private final static String KEY_AUTO_LOGIN_TIME = "auto_login_time";
    private final static String KEY_AUTO_LOGIN_ENABLED = "auto_login_enabled";

    /**
     * Null until the flag is first read or written; once set, it is shared by every caller in the
     * process.
     */
    private static Boolean enabledCache = null;


    private static SharedPreferences getPreferences(final Context context) {
        return context.getSharedPreferences(
                "qihoo360_accounts_ui", Context.MODE_PRIVATE);
    }

    /**
     * 存储自动登录的时间
     */
    private static void setAutoLoginTime(final Context context, final long time) {
        getPreferences(context).edit().putLong(KEY_AUTO_LOGIN_TIME, time).commit();
    }

    private static void setAutoLoginEnabled(final Context context, final Boolean enabled) {
        if (enabledCache != enabled) {
            enabledCache = enabled;
            getPreferences(context).edit().putBoolean(KEY_AUTO_LOGIN_ENABLED, enabledCache).commit();
        }
    }

    private static boolean isAutoLoginEnabled(final Context context) {
        if (enabledCache == null) {
            // When nothing is stored yet, auto-login counts as enabled.
            enabledCache = getPreferences(context).getBoolean(KEY_AUTO_LOGIN_ENABLED, true);
        }
        return enabledCache;
    }

    /**
     * 获得自动登录的时间
     */
    private static long getAutoLoginTime(final Context context) {
        // Returns 0 when no time has been stored.
        return getPreferences(context).getLong(KEY_AUTO_LOGIN_TIME, 0L);
    }
}
