package com.qihoo.yunpan.phone.activity;

/**
 * The transfer screen takes up the jobs' state again after a burst of events.
 */
final class ScheduledRefresh implements Runnable {
    final TransferActivityNew activity;

    ScheduledRefresh(TransferActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateStatus();
    }
}
