package com.qihoo.appupdate;

/**
 * Answer of an update check (AppUpdater.check), on the main thread: onCheckStarted() when the
 * check starts, then one of onNoNewVersion(), onCheckFailed(), or onNewVersion(versionCode,
 * versionName, description, minVersionCode) when a newer version is published.
 */
public interface UpdateCheckListener {
    void onCheckStarted();

    void onNoNewVersion();

    void onCheckFailed();

    void onNewVersion(int versionCode, String versionName, String description, int minVersionCode);
}
