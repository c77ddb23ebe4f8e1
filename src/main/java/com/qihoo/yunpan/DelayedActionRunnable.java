/*
 * Waits half a second, resumes upload tasks with the mode AppHandler passed, waits another half
 * second, then schedules backup.
 */
package com.qihoo.yunpan;

final class DelayedActionRunnable implements Runnable {
    private final int resumeMode;
    final AppHandler handler;

    DelayedActionRunnable(AppHandler appHandler, int i) {
        this.handler = appHandler;
        this.resumeMode = i;
    }

    @Override
    public final void run() {
        try {
            Thread.currentThread();
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        this.handler.app.resumeUploadTasks(this.resumeMode);
        try {
            Thread.currentThread();
            Thread.sleep(500);
        } catch (InterruptedException e2) {
            e2.printStackTrace();
        }
        this.handler.app.logic.scheduleBackup();
    }
}
