/*
 * Delivers an ApiException to a DownloadTaskCallback as a Runnable; run calls onError with it,
 * where the other runnables here report to a ResultCallback.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.DownloadTaskCallback;

/**
 * Passes a failed size count to callback.onError.
 */
class DownloadInfoFailRunnable implements Runnable {
    final NodeManager owner;
    final DownloadTaskCallback callback;
    final ApiException error;

    DownloadInfoFailRunnable(NodeManager owner, DownloadTaskCallback callback, ApiException error) {
        this.owner = owner;
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        // With a null callback run does nothing.
        if (this.callback != null) {
            this.callback.onError(this.error);
        }
    }
}
