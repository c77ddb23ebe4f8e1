/*
 * Background loop for ProgressTicker that sleeps before each step and then posts that step's index
 * as the message object.
 */
package com.qihoo.yunpan.anim;

final class TickerTask implements Runnable {
    
    final ProgressTicker ticker;

    TickerTask(ProgressTicker ticker) {
        this.ticker = ticker;
    }

    @Override
    public final void run() {
        int sleep = 200;
        // Counts below 5 tick every 500 ms and others every 200 ms, so count 3 sends 4 messages
        // over about 2 seconds.
        if (ticker.count < 5)
            sleep = 500;
        for (int i = 0; i <= ticker.count; ++i) {
            try {
                Thread.currentThread();
                Thread.sleep(sleep);
            } catch (InterruptedException e) {
                // An interrupt is only logged; that step's message is still sent and the loop goes
                // on.
                e.printStackTrace();
            }
            ticker.handler.obtainMessage(ticker.what, new Integer(i)).sendToTarget();
        }
    }

}
