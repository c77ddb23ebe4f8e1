/*
 * Runnable that refreshes the transfer list and records the refresh time in lastRefreshTime, as
 * milliseconds since the epoch.
 */
package com.qihoo.yunpan.phone.activity;

class TransferRefreshRunnable implements Runnable {
    final TransferActivity activity;
    TransferRefreshRunnable(TransferActivity transferActivity) {
        activity = transferActivity;
    }

    @Override
    public void run() {
        activity.transferList.refresh();
        activity.lastRefreshTime = System.currentTimeMillis();
    }

}
