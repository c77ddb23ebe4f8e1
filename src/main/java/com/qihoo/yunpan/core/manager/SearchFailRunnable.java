/*
 * Delivers a failed search's exception to a ResultCallback's onError when run; it takes any
 * Exception, not just an ApiException.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.ResultCallback;

/**
 * Passes a failed search to callback.onError.
 */
class SearchFailRunnable implements Runnable {
    final NodeManager owner;
    final ResultCallback callback;
    final Exception error;

    SearchFailRunnable(NodeManager owner, ResultCallback callback, Exception error) {
        this.owner = owner;
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        // With a null callback, nothing is delivered.
        if (this.callback != null) {
            this.callback.onError(this.error);
        }
    }
}
