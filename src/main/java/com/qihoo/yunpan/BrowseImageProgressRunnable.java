/*
 * Self-reposting timer that advances the displayed load progress by two every 100 ms, computing
 * each step from the bar's current value.
 */
package com.qihoo.yunpan;

final class BrowseImageProgressRunnable implements Runnable {
    final BrowseImageActivity activity;

    BrowseImageProgressRunnable(BrowseImageActivity browseImageActivity) {
        this.activity = browseImageActivity;
    }

    @Override
    public final void run() {
        // Advance the progress by 2 every 100 ms; the bar itself stops at 90
        this.activity.pendingProgress = this.activity.progressBar.getProgress() + 2;
        // Values above 90 are computed but not shown, so the bar waits at 90 until the load
        // callbacks set 95 and 98. Example: with the bar held at 90, each tick computes 92 and
        // reposts; once 98 is set, the next tick computes 100, removes the callback and resets
        // pendingProgress to 0.
        if (this.activity.pendingProgress <= 90) {
            this.activity.progressBar.setProgress(this.activity.pendingProgress);
        }
        if (this.activity.pendingProgress < 100) {
            this.activity.mainHandler.postDelayed(this.activity.progressTask, 100);
            return;
        }
        this.activity.mainHandler.removeCallbacks(this.activity.progressTask);
        this.activity.pendingProgress = 0;
    }
}
