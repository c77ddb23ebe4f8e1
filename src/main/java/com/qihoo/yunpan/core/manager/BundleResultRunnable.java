package com.qihoo.yunpan.core.manager;

import android.os.Bundle;

import com.qihoo.yunpan.core.util.TaskCallback;

/**
 * Calls onError with the bundle, not onSuccess. The callback must not be null.
 */
class BundleResultRunnable implements Runnable {

    final NodeManager owner;
    final TaskCallback callback;
    final Bundle bundle;

    BundleResultRunnable(NodeManager owner, TaskCallback callback, Bundle bundle) {
        this.owner = owner;
        this.callback = callback;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        this.callback.onError(this.bundle);
    }

}
