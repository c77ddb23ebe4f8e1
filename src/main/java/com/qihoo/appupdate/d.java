package com.qihoo.appupdate;

/**
 * Answer of an update check (AppUpdater.check), on the main thread: d() when the check starts,
 * then one of a() no newer version, b() the check failed, or a(versionCode, versionName,
 * description, minVersionCode) a newer version is published.
 */
public interface d {
    void d();

    void a();

    void b();

    void a(int versionCode, String versionName, String description, int minVersionCode);
}
