package com.qihoo.yunpan.core.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

/**
 * Facts about this installation: version, channel, and the key requests are signed with.
 */
public final class AppInfoUtils {
    private AppInfoUtils() {
    }

    private static Bundle metaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData != null ? info.metaData : new Bundle();
        } catch (Exception e) {
            return new Bundle();
        }
    }

    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : "";
        } catch (Exception e) {
            return "";
        }
    }

    /** The install channel's number (manifest meta-data "channel_id"), 0 when none is set. */
    public static int getChannelId(Context context) {
        return metaData(context).getInt("channel_id", 0);
    }

    /** The install channel's name (manifest meta-data "channel"). */
    public static String getChannel(Context context) {
        String channel = metaData(context).getString("channel");
        return channel != null ? channel : String.valueOf(getChannelId(context));
    }

    /** Where the app was installed from (manifest meta-data "source_type"), 0 when none is set. */
    public static int getSourceType(Context context) {
        return metaData(context).getInt("source_type", 0);
    }

    /** The key the "isign" parameter is encrypted with: the hash of the package name. */
    public static String getSecretKey(Context context) {
        return DeviceIdHasher.hash(context.getPackageName());
    }

    /** Brings up the soft keyboard for the text field that has the focus. */
    public static void showSoftInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /** True when the app of packageName is installed on the phone. */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Free bytes on the storage that holds path (its nearest existing folder), -1 without one. */
    public static long getAvailableSpace(String path) {
        java.io.File dir = path == null ? null : new java.io.File(path);
        while (dir != null && !dir.exists()) {
            dir = dir.getParentFile();
        }
        SpaceInfo space = dir == null ? null : SdcardManager.getSpaceInfo(dir.getPath());
        return space == null ? -1L : space.free;
    }

    /** Puts away the soft keyboard of the window that token belongs to. */
    public static void hideSoftInput(Context context, IBinder token) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(token, 0);
        }
    }

    /** The name of the process this code runs in; "" when the system does not tell. */
    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo p : am.getRunningAppProcesses()) {
                if (p.pid == android.os.Process.myPid()) {
                    return p.processName;
                }
            }
        }
        return "";
    }
}
