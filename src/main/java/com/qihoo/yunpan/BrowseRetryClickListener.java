/*
 * Retries the preview load for the current image. It requests the file again with the progress
 * flag set, hides the loading overlay, restarts the pending progress at zero and shows the
 * progress indicator. Nothing happens when currentPosition lies outside imageFiles.
 */
package com.qihoo.yunpan;

import android.view.View;

import com.qihoo.yunpan.db.dao.model.YunFile;

final class BrowseRetryClickListener implements View.OnClickListener {
    final BrowseImageActivity activity;

    BrowseRetryClickListener(BrowseImageActivity browseImageActivity) {
        this.activity = browseImageActivity;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.currentPosition >= 0 && this.activity.currentPosition < this.activity.imageFiles.size()) {
            YunFile file = this.activity.imageFiles.get(this.activity.currentPosition);
            if (file != null) {
                this.activity.loadPreviewAt(file, this.activity.currentPosition, true);
            }
            this.activity.loadingOverlay.setVisibility(View.GONE);
            this.activity.pendingProgress = 0;
            this.activity.setProgressVisibility(View.VISIBLE);
        }
    }
}
