package com.qihoo.appupdate;

/**
 * Told when the download of a found version starts (AppUpdater.download).
 */
public interface DownloadStartListener {
    void onDownloadStarted();
}
