package com.qihoo.yunpan;

import android.view.View;

import com.qihoo.yunpan.db.dao.model.YunFile;

/**
 * Retries the current image: it reloads the file, hides the retry layout and restarts progress
 * from 0.
 */
final class BrowseRetryClickListener implements View.OnClickListener {
    final BrowseImageActivity activity;

    BrowseRetryClickListener(BrowseImageActivity browseImageActivity) {
        this.activity = browseImageActivity;
    }

    @Override
    public final void onClick(View v) {
        // Nothing happens when currentIndex is outside fileList. A null entry still hides the
        // retry layout.
        if (this.activity.currentIndex >= 0 && this.activity.currentIndex < this.activity.fileList.size()) {
            YunFile file = (YunFile) this.activity.fileList.get(this.activity.currentIndex);
            if (file != null) {
                this.activity.loadImage(file, this.activity.currentIndex, true);
            }
            this.activity.retryLayout.setVisibility(8);
            this.activity.progressValue = 0;
            this.activity.setProgressVisible(0);
        }
    }
}
