/*
 * Delivers a NodeListResult to callback.onSuccess when run, on whichever thread executes this
 * runnable; unlike the other runnables here, a null callback is allowed and simply does nothing.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.api.NodeListResult;
import com.qihoo.yunpan.core.util.ResultCallback;

class ReportRunnable implements Runnable {
    final NodeManager owner;
    final ResultCallback callback;
    final NodeListResult data;

    ReportRunnable(NodeManager owner, ResultCallback callback, NodeListResult data) {
        this.owner = owner;
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        if (this.callback != null) {
            this.callback.onSuccess(this.data);
        }
    }
}
