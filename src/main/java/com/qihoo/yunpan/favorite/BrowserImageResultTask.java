/*
 * Passes the wrapped image list built by loadBrowserFavoriteImage to a callback as a posted
 * runnable, or null when the folder was null.
 */
package com.qihoo.yunpan.favorite;

import com.qihoo.yunpan.core.db.WrappedCursor;
import com.qihoo.yunpan.core.util.ResultCallback;

class BrowserImageResultTask implements Runnable {
    final FavoriteManager manager;
    final ResultCallback callback;
    final WrappedCursor result;

    BrowserImageResultTask(FavoriteManager manager,
            ResultCallback callback, WrappedCursor result) {
        this.manager = manager;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            // Callback exceptions are printed and swallowed here.
            callback.onSuccess(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
