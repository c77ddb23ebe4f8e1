package com.qihoo.yunpan.core.manager;

import android.os.Bundle;

import com.qihoo.yunpan.core.util.DownloadTaskCallback;

/**
 * Passes the counts so far of a folder walk to callback.onProgress. The callback must not be null.
 */
class BundleErrorRunnable implements Runnable {
    final NodeManager owner;
    final DownloadTaskCallback callback;
    final Bundle bundle;

    BundleErrorRunnable(NodeManager owner, DownloadTaskCallback callback, Bundle bundle) {
        this.owner = owner;
        this.callback = callback;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        this.callback.onProgress(this.bundle);
    }
}
