/*
 * Runnable that tells the refresh view its refresh has finished, and skips this when the view is
 * not set.
 */
package com.qihoo.yunpan.phone.activity;

class TrendsRefreshRunnable implements Runnable {
    final TrendsActivity activity;

    TrendsRefreshRunnable(TrendsActivity trendsActivity) {
        activity = trendsActivity;
    }

    @Override
    public void run() {
        if (null != activity.refreshView) {
            activity.refreshView.onRefreshComplete();
        }
    }

}
