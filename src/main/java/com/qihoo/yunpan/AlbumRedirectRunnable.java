/*
 * When the activity was opened from the guide screen, stores the result of countImagesInBuckets
 * for its bucket list, with single quotes stripped, in sourceMode; otherwise leaves sourceMode
 * alone.
 */
package com.qihoo.yunpan;

import com.qihoo.yunpan.db.dao.MediaBackupDao;

final class AlbumRedirectRunnable implements Runnable {
    final AutoBackupOpenActivity activity;

    AlbumRedirectRunnable(AutoBackupOpenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.fromTag != null && activity.fromTag.equals(GuideActivity.TAG)) {
            activity.sourceMode = MediaBackupDao.countImagesInBuckets(activity.buildHashList().replace("'", ""));
        }
    }
}
