package com.qihoo360.accounts.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Permission checks of the SMS flows: whether the device can send SMS at all, and whether this
 * app holds a permission.
 */
public final class PermissionUtils {
    private static PackageManager packageManager;

    private PermissionUtils() {
    }

    public static void init(Context context) {
        packageManager = context.getPackageManager();
    }

    /** True when the device has telephony (so an SMS can be sent). */
    public static boolean isEnabled(Context context) {
        PackageManager pm = packageManager != null ? packageManager : context.getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    public static boolean checkPermission(Context context, Permission permission) {
        return context.checkCallingOrSelfPermission(permission.name) == PackageManager.PERMISSION_GRANTED;
    }
}
