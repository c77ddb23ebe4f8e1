package com.qihoo.yunpan;

/** Started by the main screen: resumes the uploads left unfinished by the last run. */
final class StartupThread extends Thread {
    final MainActivity activity;

    StartupThread(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.app.postSyncMessage(0);
    }
}
