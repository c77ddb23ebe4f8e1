/*
 * Passes getPackageInfo straight to the given PackageManager with the same name and flags, letting
 * NameNotFoundException reach the caller.
 */
package com.qihoo360.mobilesafe.compat;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class PackageCompat {
    private PackageCompat() {
    }

    public static PackageInfo getPackageInfo(PackageManager pm, String packageName, int flags)
            throws PackageManager.NameNotFoundException {
        return pm.getPackageInfo(packageName, flags);
    }
}
