/*
 * Reads a package's version name through PackageManager; a missing package, any failure and a null
 * versionName all give an empty result.
 */
package com.qihoo360.accounts.util;

import android.content.Context;

public final class PackageUtils {
    private PackageUtils() {
    }

    /** The package's versionName, or "" when it can't be read. */
    public static String getVersionName(Context context, String packageName) {
        try {
            String v = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            return v == null ? "" : v;
        } catch (Exception e) {
            return "";
        }
    }
}
