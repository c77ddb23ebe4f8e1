/*
 * Receives the result of the folder lookup started by the MSG_START_SYNC branch of
 * BackupManager.handleMessage; only success starts the scan, calling runBackup with the owner's
 * pending selection, while error and cancel return null and change nothing.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.DownloadTaskCallback;

class BackupScanCallback implements DownloadTaskCallback {
    final BackupManager owner;

    BackupScanCallback(BackupManager owner) {
        this.owner = owner;
    }

    @Override
    public Object onSuccess(Object result) {
        Logger.info(BackupManager.BACKUP_TAG, "\n### Start media backup scanning ###");
        this.owner.state = BackupManager.STATE_SCANNING;
        if (this.owner.pendingBucket != null) {
            // Any exception from runBackup is printed and swallowed, so pendingBucket is still
            // cleared.
            try {
                this.owner.runBackup(this.owner.pendingBucket);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.owner.pendingBucket = null;
        }
        return null;
    }

    @Override
    public Object onError(Object result) {
        return null;
    }

    @Override
    public Object onCancel(Object result) {
        return null;
    }

}
