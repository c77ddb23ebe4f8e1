package com.qihoo.yunpan.core.config;

import com.qihoo.yunpan.core.manager.CoreManager;

import java.io.File;

/**
 * Fixed settings of the app: the charset of its requests and the folder on the phone's storage
 * that files downloaded outside the transfer list go to.
 */
public final class AppConstants {
    public static final String CHARSET = "UTF-8";

    private AppConstants() {
    }

    /** The download folder: "download" in the app's folder on the external storage. */
    public static String getDownloadDir() {
        return new File(CoreManager.getInstance().getSession().externalDir, "download").getAbsolutePath();
    }
}
