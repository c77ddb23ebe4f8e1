package com.qihoo.yunpan;

final class BrowseProgressRunnable2 implements Runnable {
    final BrowseImageActivity activity;

    BrowseProgressRunnable2(BrowseImageActivity browseImageActivity) {
        this.activity = browseImageActivity;
    }

    @Override
    public final void run() {
        // Advance the progress by 2 every 100 ms; the bar itself stops at 90
        this.activity.progressValue = this.activity.progressBar.getProgress() + 2;
        // At 90 the value stays at 92 and the task keeps rescheduling. Only a bar at 98 or more
        // reaches 100.
        if (this.activity.progressValue <= 90) {
            this.activity.progressBar.setProgress(this.activity.progressValue);
        }
        if (this.activity.progressValue < 100) {
            this.activity.handler.postDelayed(this.activity.hideProgressTask, 100);
            return;
        }
        // At 100 the loop stops and the value resets to 0.
        this.activity.handler.removeCallbacks(this.activity.hideProgressTask);
        this.activity.progressValue = 0;
    }
}
