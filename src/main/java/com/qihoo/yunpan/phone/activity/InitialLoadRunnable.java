package com.qihoo.yunpan.phone.activity;

/**
 * The transfer list's first load, posted once the screen is up.
 */
final class InitialLoadRunnable implements Runnable {
    final TransferActivity activity;

    InitialLoadRunnable(TransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.lastRefreshTime = System.currentTimeMillis();
        activity.transferController.refresh();
    }
}
