package com.qihoo.yunpan;

import android.view.View;

import com.qihoo.yunpan.group.http.model.GroupFile;

/**
 * Retries the current image: it reloads the file, hides the retry layout and restarts progress
 * from 0.
 */
final class GroupRetryClickListener implements View.OnClickListener {
    final BrowseGroupImageActivity activity;

    GroupRetryClickListener(BrowseGroupImageActivity browseGroupImageActivity) {
        this.activity = browseGroupImageActivity;
    }

    @Override
    public final void onClick(View v) {
        // Nothing happens when currentIndex is outside groupFiles. A null entry still hides the
        // retry layout.
        if (this.activity.currentIndex >= 0 && this.activity.currentIndex < this.activity.groupFiles.size()) {
            GroupFile file = (GroupFile) this.activity.groupFiles.get(this.activity.currentIndex);
            if (file != null) {
                this.activity.loadImage(file, this.activity.currentIndex, true);
            }
            this.activity.retryLayout.setVisibility(View.GONE);
            this.activity.downloadProgress = 0;
            this.activity.setProgressVisible(0);
        }
    }
}
