package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.ResultCallback;

/**
 * Tells callback the recent photos are saved; they are read back from the database.
 */
class RecentPhotosRunnable implements Runnable {
    final NodeManager owner;
    final ResultCallback callback;

    RecentPhotosRunnable(NodeManager owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (this.callback != null) {
            this.callback.onSuccess(null);
        }
    }
}
