/*
 * Reports a failed content load to onFailure after wrapping the throwable with
 * SessionManager.wrapError. loadTextNodeContent uses this path for every error.
 */
package com.qihoo.yunpan.favorite;

import com.qihoo.yunpan.core.manager.SessionManager;
import com.qihoo.yunpan.core.util.ResultCallback;

class TextNodeContentErrorTask implements Runnable {
    final FavoriteManager manager;
    final ResultCallback callback;
    final Throwable error;

    TextNodeContentErrorTask(FavoriteManager manager,
            ResultCallback callback, Throwable error) {
        this.manager = manager;
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        callback.onFailure(SessionManager.wrapError(error));
    }
}
