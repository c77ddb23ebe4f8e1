/*
 * Hands a Bundle to callback.onSuccess when run, so the result reaches a TaskCallback on whichever
 * thread executes this runnable; the callback must not be null.
 */
package com.qihoo.yunpan.core.manager;

import android.os.Bundle;

import com.qihoo.yunpan.core.util.TaskCallback;

class BundleSuccessRunnable implements Runnable {
    final NodeManager owner;
    final TaskCallback callback;
    final Bundle bundle;


    BundleSuccessRunnable(NodeManager owner, TaskCallback callback, Bundle bundle) {
        this.owner = owner;
        this.callback = callback;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        this.callback.onSuccess(this.bundle);
    }

}
