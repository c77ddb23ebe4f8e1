/*
 * Waits one second on a background thread, then calls the activity's applySelectionAndLoad with
 * both flags false; if the wait is interrupted it prints the trace and skips that call.
 */
package com.qihoo.yunpan.group;

final class DelayedRefreshThread extends Thread {
    /** GFileListActivity实例 */
    private final GFileListActivity activity;
    DelayedRefreshThread(final GFileListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        try {
            sleep(1000);
            activity.applySelectionAndLoad(false, false);
        } catch (final InterruptedException e) {
            e.printStackTrace();
        }
    }
}
