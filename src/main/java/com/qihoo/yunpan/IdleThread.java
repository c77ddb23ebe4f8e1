/*
 * A thread whose run returns at once, so starting it does nothing.
 */
package com.qihoo.yunpan;

final class IdleThread extends Thread {
    final YunpanApp app;

    IdleThread(YunpanApp yunpanApp) {
        this.app = yunpanApp;
    }

    @Override
    public final void run() {
    }
}
