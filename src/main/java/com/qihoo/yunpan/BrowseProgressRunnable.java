package com.qihoo.yunpan;

final class BrowseProgressRunnable implements Runnable {

    final BrowseGroupImageActivity activity;

    BrowseProgressRunnable(BrowseGroupImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Adds 2 per 100 ms tick, based on the bar's value. The bar stops at 90, so the value
        // stays at 92 until something else sets the bar to 98 or more.
        activity.downloadProgress = activity.progressBar.getProgress() + 2;
        if (activity.downloadProgress <= 90) {
            activity.progressBar.setProgress(activity.downloadProgress);
        }

        if (activity.downloadProgress < 100) {
            activity.handler.postDelayed(activity.loadRunnable, 100);
        } else {
            activity.handler.removeCallbacks(activity.loadRunnable);
            activity.downloadProgress = 0;
        }
    }
}
