/*
 * Delivers an ApiException to callback.onError when run, so an error reaches a ResultCallback on
 * whichever thread executes this runnable; the callback must not be null.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.ResultCallback;

class TaskCancelRunnable implements Runnable {
    final NodeManager owner;
    final ResultCallback callback;
    final ApiException data;
    TaskCancelRunnable(NodeManager owner, ResultCallback callback, ApiException data) {
        this.owner = owner;
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        this.callback.onError(this.data);
    }
}
