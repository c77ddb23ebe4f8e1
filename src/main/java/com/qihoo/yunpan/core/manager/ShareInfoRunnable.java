/*
 * Hands the ShareInfo that a share request produced to a ResultCallback's onSuccess when run.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.beans.ShareInfo;
import com.qihoo.yunpan.core.util.ResultCallback;

/**
 * Passes the share link to callback.onSuccess.
 */
class ShareInfoRunnable implements Runnable {
    final NodeManager owner;
    final ResultCallback callback;
    final ShareInfo data;

    ShareInfoRunnable(NodeManager owner, ResultCallback callback, ShareInfo data) {
        this.owner = owner;
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        // The ShareInfo object given to the constructor goes out as is; a null callback skips
        // delivery.
        if (this.callback != null) {
            this.callback.onSuccess(this.data);
        }
    }
}
