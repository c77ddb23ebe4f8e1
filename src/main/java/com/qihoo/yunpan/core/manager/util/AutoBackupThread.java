/*
 * Waits five seconds, then checks the wifi and auto backup conditions again, since either may have
 * changed during the wait. It requests the quota and then submits the backup task in the saved
 * auto backup mode.
 */
package com.qihoo.yunpan.core.manager.util;

import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.phone.helper.AlbumBucketHelper;

class AutoBackupThread extends Thread {
    final AutoBackupObserver observer;
    final CoreManager accountManager;
    private final static String TAG = "autobackup";

    AutoBackupThread(AutoBackupObserver observer, CoreManager accountManager) {
        this.observer = observer;
        this.accountManager = accountManager;
    }

    @Override
    public void run() {
        try {
            // This delay lets a burst of media changes settle before the backup starts.
            Thread.sleep(5 * 1000);
            if (NetworkMonitor.isWifi(observer.context) && accountManager.getAppState().dataCache.isAutoBackup()) {
                Logger.debug(TAG, "Start autobackup");
                CoreManager.getInstance().getFileManager().requestQuota();
                AlbumBucketHelper.submitBackupTask(observer.context, accountManager, true, accountManager.getAppState().dataCache.getAutoBackupMode());
            } else {
                Logger.debug(TAG, "Not starting auto backup, network or user login state changed");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
