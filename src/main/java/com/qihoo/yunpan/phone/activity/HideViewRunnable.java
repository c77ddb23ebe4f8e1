package com.qihoo.yunpan.phone.activity;

import android.view.View;

import com.qihoo.yunpan.core.util.ViewUtils;

/**
 * Shows the progress bar of the folder picker once loading has taken a moment.
 */
class HideViewRunnable implements Runnable {
    final SelectCloudDirActivity activity;

    HideViewRunnable(SelectCloudDirActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ViewUtils.setVisibility(activity.progressBar, View.VISIBLE);
    }
}
