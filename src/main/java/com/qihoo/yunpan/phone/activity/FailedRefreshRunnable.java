/*
 * Runnable that reloads the activity's failed-job adapter each time it runs.
 */
package com.qihoo.yunpan.phone.activity;

class FailedRefreshRunnable implements Runnable {
    final TransferFailedActivity activity;

    FailedRefreshRunnable(TransferFailedActivity transferFailedActivity) {
        activity = transferFailedActivity;
    }

    @Override
    public void run() {
        // refresh the failed job list
        activity.failedAdapter.reload();
    }

}
