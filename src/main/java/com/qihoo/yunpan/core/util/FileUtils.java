package com.qihoo.yunpan.core.util;

import java.util.regex.Pattern;

/**
 * File names and the e-mail addresses files are sent to.
 */
public final class FileUtils {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    private FileUtils() {
    }

    /** The last part of a path. */
    public static String getFileName(String path) {
        return FileTypeUtils.getFileName(path);
    }

    /** Where browsing the phone's files starts. */
    public static String getRootPath() {
        return com.qihoo.yunpan.core.config.StorageConfig.DEFAULT_ROOT_PATH;
    }

    /** True for a shared item that names no file to take. */
    public static boolean shouldSkipUri(android.net.Uri uri) {
        return uri == null;
    }

    /** True for an address of the form name@host.domain. */
    public static boolean isValidEmail(String address) {
        return address != null && EMAIL.matcher(address.trim()).matches();
    }
}
