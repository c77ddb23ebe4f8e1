/*
 * Keeps the list of installed services that answer the account START_SERVICE action, turning each
 * match into a ServiceDesc. The base class scans during construction and again on every package
 * change, calling createEntry for each match. parseDescriptor returns null to drop a service whose
 * version meta-data is missing or rejected, or whose stop flag file exists. Otherwise it records
 * the version pair with the install, apk and in-use-flag times.
 */
package com.qihoo360.accounts.service;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import com.qihoo360.accounts.util.ServiceFlagUtils;

import java.io.File;
import java.lang.reflect.Field;

/**
 * The class to parse the service entry.
 */
public final class ServicesCache extends RegisteredServicesCache {

    private static final String TAG = "ACCOUNT.AcmeServicesCache";
    
    /**
     * Create a service client entry cache using the given parameters.
     * @param context The running context.
     */
    public ServicesCache(Context context) {
        super(context, "com.qihoo360.accounts.action.START_SERVICE");
    }

    /**
     * Reads firstInstallTime by reflection and falls back to 0 when the info is null, the field is
     * absent or reading fails.
     */
    private static final long getFirstInstallTime(PackageInfo info) {
        if (info != null) {
            try {
                Class<?> klass = info.getClass();
                Field field = klass.getField("firstInstallTime");
                Object value = field.get(info);
                if (value instanceof Long) {
                    // A long field comes back boxed, so the instanceof Long check passes for it.
                    return (Long) value;
                }
            } catch (Exception e) {
            }
        }

        return 0L;
    }

    /**
     * Parse the service data structures.
     * The caller is responsible for handling the {@code null} return value.
     * @param pm  The package manager.
     * @param info The data structure from the package manager.
     * @param packageName Client package name.
     * @return The parsed servive entry, or {@code null} if the parsing fails.
     */
    private ServiceDesc parseDescriptor(PackageManager pm, ResolveInfo info, String packageName) {
        String metaVer = null;
        try {
            // A service with no meta-data bundle throws here; the catch leaves metaVer null and
            // the method ends by returning null.
            metaVer = info.serviceInfo.metaData.getString("com.qihoo360.accounts.service.VERSION");
        } catch (Throwable ignore) {
        }
        
        if (!TextUtils.isEmpty(metaVer)) {
            String[] segs = metaVer.split("-");
            // The version must be exactly two numbers joined by one hyphen, such as "3-1"; "3" or
            // "3-1-0" are dropped.
            if (segs != null && segs.length == 2) {
                int major = 0;
                int minor = 0;
                try {
                    major = Integer.valueOf(segs[0]);
                    minor = Integer.valueOf(segs[1]);
                } catch (Throwable ignore) {
                    return null;
                }
                
                if (major == 0 || minor == 0) {
                    return null;
                }

                // Segments hold no hyphen, so both numbers are non-negative. Together with the
                // zero check, this accepts only a major of at least 1 and a minor of exactly 1:
                // "3-1" passes, while "3-2" and "0-1" fail.
                if (!(major > 0 && minor <= 1)) {
                    return null;
                }
                
                PackageInfo packageInfo = null;
                long installTime = 0L;
                try {
                    // A package that cannot be found keeps packageInfo null; the service is still
                    // returned, but with all three times left at 0.
                    packageInfo = pm.getPackageInfo(packageName, 0);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
                        installTime = getFirstInstallTime(packageInfo);
                    }
                } catch (NameNotFoundException e) {
                } catch (Throwable e) {
                }

                if (packageInfo != null) {
                    // An existing stop flag file excludes this service from the list.
                    File stopfile = ServiceFlagUtils.getStopFlagFile(context, info);
                    if (stopfile != null && stopfile.exists()) {
                        return null;
                    }
                }

                long loadTime = 0L;
                long updateTime = 0L;
                if (packageInfo != null) {
                    try {
                        final File loadfile = ServiceFlagUtils.getInUseFlagFile(context, info);
                        // A missing flag file or any failure here leaves loadTime at 0, so
                        // createdTime is 0.
                        loadTime = loadfile.lastModified();
                    } catch (Throwable ignore) {
                    }
                    try {
                        final ApplicationInfo appInfo = info.serviceInfo.applicationInfo;
                        final File apkFile = new File(appInfo.sourceDir);
                        updateTime = apkFile.lastModified();
                    } catch (Throwable ignore) {
                    }
                }
                
                // The argument order stores the apk time as modifyTime and the in-use flag time as
                // createdTime.
                return new ServiceDesc(packageName, major, minor, installTime, updateTime, loadTime);
            }
        }
        return null;
    }

    @Override
    public final Object createEntry(PackageManager pm, ResolveInfo info, String packageName) {
        // A null result makes the base refresh skip this service.
        return parseDescriptor(pm, info, packageName);
    }
}
