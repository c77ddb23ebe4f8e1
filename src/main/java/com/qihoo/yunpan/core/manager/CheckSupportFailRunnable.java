/*
 * Holds any Exception, not only an ApiException, and when run hands it to the callback's onError;
 * a null callback makes run do nothing.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.ResultCallback;

/**
 * Passes the error to callback.onError.
 */
class CheckSupportFailRunnable implements Runnable {
    final NodeManager owner;
    final ResultCallback callback;
    final Exception error;

    CheckSupportFailRunnable(NodeManager owner, ResultCallback callback, Exception error) {
        this.owner = owner;
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        if (this.callback != null) {
            this.callback.onError(this.error);
        }
    }
}
