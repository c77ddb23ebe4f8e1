package com.qihoo.yunpan.phone.activity;

/**
 * Reloads the transfer list and notes when it did, so that bursts of events refresh it once.
 */
final class RefreshRunnable implements Runnable {
    final TransferActivity activity;

    RefreshRunnable(TransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.lastRefreshTime = System.currentTimeMillis();
        if (activity.transferController != null) {
            activity.transferController.refresh();
        }
    }
}
