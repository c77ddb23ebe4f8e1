/*
 * Passes the result of a search-support check to a ResultCallback when run, boxing the unsupported
 * flag into a Boolean for onSuccess.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.ResultCallback;

/**
 * Passes whether search is unsupported for the keywords to callback.onSuccess.
 */
class SearchSupportRunnable implements Runnable {
    final NodeManager owner;
    final ResultCallback callback;
    final boolean unsupported;

    SearchSupportRunnable(NodeManager owner, ResultCallback callback, boolean unsupported) {
        this.owner = owner;
        this.callback = callback;
        this.unsupported = unsupported;
    }

    @Override
    public void run() {
        if (this.callback != null) {
            // Boolean.valueOf returns the cached TRUE or FALSE; nothing is sent when the callback
            // is null.
            this.callback.onSuccess(Boolean.valueOf(this.unsupported));
        }
    }
}
