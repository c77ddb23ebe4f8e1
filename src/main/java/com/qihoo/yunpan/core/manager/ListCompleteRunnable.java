/*
 * Passes a list to callback.onSuccess when run, so the result reaches a ResultCallback on the
 * executing thread; the callback must not be null.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.ResultCallback;

import java.util.ArrayList;

class ListCompleteRunnable implements Runnable {
    final NodeManager owner;
    final ResultCallback callback;
    final ArrayList data;

    ListCompleteRunnable(NodeManager owner, ResultCallback callback, ArrayList data) {
        this.owner = owner;
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        this.callback.onSuccess(data);
    }
}
