/*
 * Delivers a cursor of browser-favorite entries to a callback, as a runnable posted by
 * FavoriteManager.loadBrowserFavorite.
 */
package com.qihoo.yunpan.favorite;

import android.database.Cursor;

import com.qihoo.yunpan.core.util.ResultCallback;

class BrowserFavoriteCursorTask implements Runnable {
    final FavoriteManager manager;
    final ResultCallback callback;
    final Cursor cursor;

    BrowserFavoriteCursorTask(FavoriteManager manager,
            ResultCallback callback, Cursor cursor) {
        this.manager = manager;
        this.callback = callback;
        this.cursor = cursor;
    }

    @Override
    public void run() {
        try {
            // Exceptions thrown by the callback are printed and swallowed, so they never escape
            // run() into the handler that executes this task.
            callback.onSuccess(cursor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
