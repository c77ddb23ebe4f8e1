/*
 * Calls the app's startUploads; AppHandler runs it on a new thread for message 0.
 */
package com.qihoo.yunpan;

final class SyncRunnable implements Runnable {
    final AppHandler handler;

    SyncRunnable(AppHandler appHandler) {
        this.handler = appHandler;
    }

    @Override
    public final void run() {
        this.handler.app.startUploads();
    }
}
