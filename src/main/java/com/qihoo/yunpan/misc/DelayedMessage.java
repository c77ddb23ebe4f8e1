package com.qihoo.yunpan.misc;

import android.os.Handler;

/**
 * A thread that counts down: each second it sends the handler message what with the seconds left
 * (from seconds down to 0) as obj.
 */
public final class DelayedMessage extends Thread {
    private final Handler handler;
    private final int what;
    private final int seconds;

    public DelayedMessage(Handler handler, int what, int seconds) {
        this.handler = handler;
        this.what = what;
        this.seconds = seconds;
    }

    @Override
    public void run() {
        for (int left = seconds; left >= 0; left--) {
            handler.obtainMessage(what, Integer.valueOf(left)).sendToTarget();
            if (left > 0) {
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
