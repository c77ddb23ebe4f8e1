package com.qihoo360.accounts.util;

import android.content.Context;
import android.content.pm.ResolveInfo;

import java.io.File;

/**
 * The flag files of an account service found by the clients (see ServiceFlags), in that
 * service's files dir.
 */
public final class ServiceFlagUtils {
    private ServiceFlagUtils() {
    }

    private static File filesDir(Context context, ResolveInfo info) {
        if (context.getPackageName().equals(info.serviceInfo.packageName)) {
            return context.getFilesDir();
        }
        return new File(info.serviceInfo.applicationInfo.dataDir, "files");
    }

    public static File getStopFlagFile(Context context, ResolveInfo info) {
        return new File(filesDir(context, info), ServiceFlags.STOP_FILE);
    }

    public static File getInUseFlagFile(Context context, ResolveInfo info) {
        return new File(filesDir(context, info), ServiceFlags.IN_USE_FILE);
    }
}
