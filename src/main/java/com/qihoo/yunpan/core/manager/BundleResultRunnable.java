package com.qihoo.yunpan.core.manager;

import android.os.Bundle;

import com.qihoo.yunpan.core.util.DownloadTaskCallback;

/**
 * Passes the first counts of a folder walk to callback.onProgress. The callback must not be null.
 */
class BundleResultRunnable implements Runnable {

    final NodeManager owner;
    final DownloadTaskCallback callback;
    final Bundle bundle;

    BundleResultRunnable(NodeManager owner, DownloadTaskCallback callback, Bundle bundle) {
        this.owner = owner;
        this.callback = callback;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        this.callback.onProgress(this.bundle);
    }

}
