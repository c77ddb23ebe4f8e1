/*
 * Passes an ApiException to callback.onError when run, on the thread executing this runnable; run
 * calls the callback without a check, so it must not be null.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.ResultCallback;

class TaskCompleteRunnable implements Runnable {
    final NodeManager owner;
    final ResultCallback callback;
    final ApiException data;

    TaskCompleteRunnable(NodeManager owner, ResultCallback callback, ApiException data) {
        this.owner = owner;
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        this.callback.onError(data);
    }
}
