/*
 * Advances the image load progress bar by 2 per tick, showing at most 90, and reposts
 * activity.progressUpdater every 100 ms.
 */
package com.qihoo.yunpan;

final class BrowseProgressRunnable implements Runnable {

    final BrowseGroupImageActivity activity;

    BrowseProgressRunnable(BrowseGroupImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.progressValue = activity.loadProgressBar.getProgress() + 2;
        if (activity.progressValue <= 90) {
            activity.loadProgressBar.setProgress(activity.progressValue);
        }

        // The bar stops at 90, so each later tick computes 92; the stop branch runs only when
        // getProgress returns 98 or more.
        if (activity.progressValue < 100) {
            activity.handler.postDelayed(activity.progressUpdater, 100);
        } else {
            activity.handler.removeCallbacks(activity.progressUpdater);
            activity.progressValue = 0;
        }
    }
}
