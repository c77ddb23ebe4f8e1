/*
 * Delivers a list to callback.onSuccess when run, on whichever thread executes this runnable; the
 * callback must not be null, since run calls it without a check.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.ResultCallback;

import java.util.ArrayList;

class ListCancelRunnable implements Runnable {
    final NodeManager owner;
    final ResultCallback callback;
    final ArrayList data;


    ListCancelRunnable(NodeManager owner, ResultCallback callback, ArrayList data) {
        this.owner = owner;
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        this.callback.onSuccess(this.data);
    }

}
