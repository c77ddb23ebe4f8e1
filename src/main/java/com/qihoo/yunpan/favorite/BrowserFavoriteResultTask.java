/*
 * Hands a browser favorite folder node, which may be null, to a callback, as a runnable posted by
 * FavoriteManager.
 */
package com.qihoo.yunpan.favorite;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.ResultCallback;

class BrowserFavoriteResultTask implements Runnable {
    final FavoriteManager manager;
    final ResultCallback callback;
    final FileNode favorite;

    BrowserFavoriteResultTask(FavoriteManager manager,
            ResultCallback callback, FileNode favorite) {
        this.manager = manager;
        this.callback = callback;
        this.favorite = favorite;
    }

    @Override
    public void run() {
        try {
            // A null node reaches onSuccess unchanged, and exceptions from the callback are
            // printed rather than thrown out of run().
            callback.onSuccess(favorite);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
