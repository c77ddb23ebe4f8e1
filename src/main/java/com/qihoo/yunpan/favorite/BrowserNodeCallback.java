/*
 * Finishes the browser-folder lookup after the root's children have been loaded. It looks the
 * folder up again and forwards the node, or any load error, to the caller's callback.
 */
package com.qihoo.yunpan.favorite;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.CacheNamer;
import com.qihoo.yunpan.core.util.ResultCallback;

/**
 * 调用接口回调
 * 
 */
class BrowserNodeCallback implements ResultCallback {
    final FavoriteManager manager;
    final CacheNamer favoriteQuery;
    final ResultCallback callback;

    BrowserNodeCallback(FavoriteManager manager, CacheNamer query,
            ResultCallback callback) {
        this.manager = manager;
        this.favoriteQuery = query;
        this.callback = callback;
    }

    @Override
    public Object onSuccess(Object data) {
        // Re-queries the same CacheNamer used before the load; the node can still be null, and
        // that null is delivered as a success through notifyBrowserFavorite.
        final FileNode favorite = favoriteQuery.findByPath(manager.browserDirPath);
        manager.notifyBrowserFavorite(callback, favorite);

        return null;
    }

    @Override
    public Object onFailure(Object error) {
        callback.onFailure(error);
        return null;
    }
}
