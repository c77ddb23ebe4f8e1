/*
 * Runs after a bitmap is cached for a gallery position. If that position is still current, the
 * file is saved through downloadDao, downloadReady is set with the buttons refreshed, and progress
 * moves to 98. Unless it returns early, it then tells the adapter to redraw so the new bitmap is
 * shown.
 */
package com.qihoo.yunpan;

import com.qihoo.yunpan.db.dao.CacheDao;
import com.qihoo.yunpan.db.dao.model.YunFile;

final class BrowseImageLoadRunnable implements Runnable {
    final BrowseImageActivity activity;
    private final int pos;

    BrowseImageLoadRunnable(BrowseImageActivity browseImageActivity, int i) {
        this.activity = browseImageActivity;
        this.pos = i;
    }

    @Override
    public final void run() {
        if (this.activity.currentPosition == this.pos) {
            // The early return happens only when sourceFlag equals "0" and pos is at or past the
            // end of imageFiles. That return also skips the adapter redraw.
            if (this.activity.sourceFlag == null || !this.activity.sourceFlag.equals("0") || this.pos < this.activity.imageFiles.size()) {
                CacheDao fileDao = this.activity.downloadDao;
                fileDao.saveOrUpdateFile(this.activity.imageFiles.get(this.pos));
                this.activity.downloadReady = true;
                this.activity.updateButtonStates();
                this.activity.progressBar.setProgress(98);
            } else {
                return;
            }
        }
        this.activity.imageAdapter.notifyDataSetChanged();
        String str = "loadImg:pos=" + this.activity.currentPosition;
    }
}
