/*
 * Self-rescheduling poller that reloads transfer status every 4000 ms, but only while tab 0 is
 * showing and a status loader exists.
 */
package com.qihoo.yunpan.phone.activity;

class TransferPeriodicRefresh implements Runnable {
    final TransferActivity activity;

    TransferPeriodicRefresh(TransferActivity transferActivity) {
        activity = transferActivity;
    }

    @Override
    public void run() {
        if (null != activity.statusLoader && activity.currentTab == 0) {
            activity.statusLoader.load(activity.loadCallback);
        }

        // reschedule itself every 4 seconds
        activity.handler.removeCallbacks(this);
        activity.handler.postDelayed(this, 4000L);
    }

}
