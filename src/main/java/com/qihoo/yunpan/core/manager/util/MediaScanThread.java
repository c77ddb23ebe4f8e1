/*
 * Sleeps five seconds, then submits an auto backup if the device is on wifi and auto backup is on.
 * Unlike the login-checking path, it does not check who is logged in.
 */
package com.qihoo.yunpan.core.manager.util;

import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.phone.helper.AlbumBucketHelper;

class MediaScanThread extends Thread {
    final MediaObserver observer;

    MediaScanThread(MediaObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(5000);
            if (!NetworkMonitor.isWifi(observer.context))
                return;
            try {
                if (observer.accountManager.getAppState().dataCache.isAutoBackup()) {
                    Logger.debug("test", "MediaObsever got change");
                    AlbumBucketHelper.submitBackupTask(observer.context, observer.accountManager, true,
                            observer.accountManager.getAppState().dataCache.getAutoBackupMode());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
};
