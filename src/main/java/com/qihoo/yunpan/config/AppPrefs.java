package com.qihoo.yunpan.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.qihoo.yunpan.YunpanApp;

/**
 * The older generation's preference files: "config" holds the signed-in session (username, qid,
 * token, Q/T and the server hosts), "&lt;qid&gt;_config" the settings of one user.
 */
public final class AppPrefs {
    /** The user settings last handed out; the file follows AppConfig's current qid. */
    public static SharedPreferences userPrefs;

    private AppPrefs() {
    }

    public static SharedPreferences getConfigPrefs() {
        return YunpanApp.getAppContext().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static String getUserPrefsName() {
        return AppConfig.getQid() + "_config";
    }

    public static SharedPreferences getUserPrefs() {
        userPrefs = YunpanApp.getAppContext().getSharedPreferences(getUserPrefsName(), Context.MODE_PRIVATE);
        return userPrefs;
    }

    private static PackageInfo packageInfo() {
        Context context = YunpanApp.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? AppConfig.APP_VERSION : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 1 : info.versionCode;
    }

    /** The distribution channel id ("pid") sent with every request. */
    public static String readLicenseCode() {
        return "001";
    }
}
