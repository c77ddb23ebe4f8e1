/*
 * Refreshes the log list, then reposts itself one second later while autoScroll is set, so
 * clearing the flag ends the loop.
 */
package com.quatetia;

class RefreshRunnable implements Runnable {

    final DebugMemoryLogViewActivityActivity activity;

    RefreshRunnable(DebugMemoryLogViewActivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        activity.refreshLogs();

        if (activity.autoScroll) {
            activity.handler.postDelayed(this, 1000L);
        }
    }
}
