/*
 * Retries the preview load for the current group file. It requests the file again through
 * access$700 with the flag true, hides overlayLayout and restarts progressValue at zero. It then
 * calls access$1900 with 0, the value of View.VISIBLE. An index outside fileList does nothing.
 */
package com.qihoo.yunpan;

import android.view.View;

import com.qihoo.yunpan.group.http.model.GroupFile;

final class GroupRetryClickListener implements View.OnClickListener {
    final BrowseGroupImageActivity activity;

    GroupRetryClickListener(BrowseGroupImageActivity browseGroupImageActivity) {
        this.activity = browseGroupImageActivity;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.currentIndex >= 0 && this.activity.currentIndex < this.activity.fileList.size()) {
            GroupFile file = this.activity.fileList.get(this.activity.currentIndex);
            if (file != null) {
                BrowseGroupImageActivity.access$700(this.activity, file, this.activity.currentIndex, true);
            }
            this.activity.overlayLayout.setVisibility(View.GONE);
            this.activity.progressValue = 0;
            BrowseGroupImageActivity.access$1900(this.activity, 0);
        }
    }
}
