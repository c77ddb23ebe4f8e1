/*
 * Turns message codes into work: 0 starts uploads, and 1 resumes uploads and then schedules
 * backup, each on a fresh thread so the handler's thread is not held; 2 requests garbage
 * collection.
 */
package com.qihoo.yunpan;

import android.os.Handler;
import android.os.Message;

final class AppHandler extends Handler {
    final YunpanApp app;

    AppHandler(YunpanApp yunpanApp) {
        app = yunpanApp;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                new Thread(new SyncRunnable(this)).start();
                return;
            case 1:
                // A message whose obj is not an Integer, such as an empty message, gives mode 0.
                new Thread(new DelayedActionRunnable(this, (message == null || !(message.obj instanceof Integer)) ? 0 : ((Integer) message.obj).intValue())).start();
                return;
            case 2:
                System.gc();
                return;
            default:
                return;
        }
    }
}
