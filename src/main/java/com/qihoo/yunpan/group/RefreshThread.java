/*
 * Runs the activity's checkDownloadTasks once on a new background thread and then ends; it holds
 * no state besides the activity.
 */
package com.qihoo.yunpan.group;

final class RefreshThread extends Thread {
    /** GFileListActivity实例 */
    private final GFileListActivity activity;
    RefreshThread(final GFileListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.checkDownloadTasks();
    }
}
