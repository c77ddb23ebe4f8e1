package com.qihoo360.groupshare.utils;

import android.content.Context;

/**
 * Stand-in for the usage-statistics SDK the nearby-sharing screens report to: it keeps the app name
 * and download address the screens set and hand out, and counts screen visits locally; it sends
 * nothing anywhere.
 */
public final class Analytics {
    private static final String DEFAULT_SHORT_URL = "invite.example/f";
    private static String appName = "";
    private static String appUrl;
    private static int visits;

    private Analytics() {
    }

    public static void init(Context context) {
    }

    public static void setAppName(String name) {
        appName = name;
    }

    public static String getAppName() {
        return appName;
    }

    public static void setAppUrl(String url) {
        appUrl = url;
    }

    public static void onResume(Context context) {
        visits++;
    }

    public static void onCreate(Context context) {
        visits++;
    }

    public static void exit() {
        visits = 0;
    }

    /** Where the app can be downloaded; null until the app sets it. */
    public static String getDownloadUrl() {
        return appUrl;
    }

    /** The download address without its scheme, as people type it. */
    public static String getDownloadShortUrl() {
        if (appUrl == null) {
            return DEFAULT_SHORT_URL;
        }
        int scheme = appUrl.indexOf("://");
        return scheme < 0 ? appUrl : appUrl.substring(scheme + 3);
    }
}
