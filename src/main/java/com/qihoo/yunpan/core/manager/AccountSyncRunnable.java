package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.ResultCallback;

/**
 * Tells callback the user details are loaded; it reads them from the user.
 */
class AccountSyncRunnable implements Runnable {
    final NodeManager owner;
    final ResultCallback callback;

    AccountSyncRunnable(NodeManager owner, ResultCallback callback) {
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
