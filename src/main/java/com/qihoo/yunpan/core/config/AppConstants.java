package com.qihoo.yunpan.core.config;

import com.qihoo.yunpan.core.manager.CoreManager;

/**
 * Settings of the app: the charset of its requests and the folder on the phone's storage that
 * downloaded files go to.
 */
public final class AppConstants {
    public static final String CHARSET = "UTF-8";

    private AppConstants() {
    }

    /** The download folder that the settings name (SettingsStore.getFileSaveDir). */
    public static String getDownloadDir() {
        return CoreManager.getInstance().getSession().dataCache.getFileSaveDir().getAbsolutePath();
    }
}
