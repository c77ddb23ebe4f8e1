/*
 * Runs once a bitmap is ready for a gallery index. If that index is still current, the group file
 * is saved through fileDao, downloaded is set with the buttons updated, and progress moves to 98.
 * Unless it returns early, the gallery adapter is then told to redraw.
 */
package com.qihoo.yunpan;

import com.qihoo.yunpan.db.dao.CacheDao;
import com.qihoo.yunpan.group.http.model.GroupFile;

final class GroupImageLoadRunnable implements Runnable {
    final BrowseGroupImageActivity activity;
    private final int idx;

    GroupImageLoadRunnable(BrowseGroupImageActivity browseGroupImageActivity, int i) {
        this.activity = browseGroupImageActivity;
        this.idx = i;
    }

    @Override
    public final void run() {
        if (this.activity.currentIndex == this.idx) {
            // The early return happens only when openFlag equals "0" and idx is at or past the end
            // of fileList. That return also skips the adapter redraw.
            if (this.activity.openFlag == null || !this.activity.openFlag.equals("0") || this.idx < this.activity.fileList.size()) {
                CacheDao fileDao = this.activity.fileDao;
                fileDao.saveFile(this.activity.fileList.get(this.idx));
                this.activity.downloaded = true;
                this.activity.updateButtons();
                this.activity.loadProgressBar.setProgress(98);
            } else {
                return;
            }
        }
        this.activity.galleryAdapter.notifyDataSetChanged();
        String str = "loadImg:pos=" + this.activity.currentIndex;
    }
}
