/*
 * Holds a Handler, a message code and a step count. start2 runs a TickerTask on a new thread,
 * which posts the values 0 through count to that handler.
 */
package com.qihoo.yunpan.anim;

import android.os.Handler;

public final class ProgressTicker {

    int count;

    Handler handler;

    int what;

    public ProgressTicker(Handler handler, int what, int count) {
        this.handler = handler;
        this.what = what;
        this.count = count;
    }

    private ProgressTicker(Handler handler, int what, String count) {
        this.handler = handler;
        this.what = what;
        try {
            // If the string is not a valid integer, the exception is swallowed and count keeps its
            // default of 0.
            this.count = Integer.valueOf(count).intValue();
        } catch (Exception ex) {
        }
    }

    public final void start2() {
        Thread t = new Thread(new TickerTask(this));
        t.start();
    }
}
