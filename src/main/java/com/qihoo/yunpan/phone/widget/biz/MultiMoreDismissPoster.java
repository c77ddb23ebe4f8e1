package com.qihoo.yunpan.phone.widget.biz;

import android.os.Handler;

/**
 * Defers the dismissal of the popup by one more pass of the message loop.
 */
class MultiMoreDismissPoster implements Runnable {
    final MultiMoreAnimationListener listener;
    
    MultiMoreDismissPoster(MultiMoreAnimationListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void run() {
        // Bound to the current looper. The second post puts the dismiss behind anything queued in
        // the meantime.
        Handler h = new Handler();
        h.post(new MultiMoreDismissRunnable(this));
    }
}
