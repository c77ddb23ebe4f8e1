/*
 * Delivers the page of text nodes from CloudApi.getCategoryList to a callback, as a runnable
 * posted by FavoriteManager.
 */
package com.qihoo.yunpan.favorite;

import java.util.ArrayList;

import com.qihoo.yunpan.core.util.ResultCallback;

/**
 * 结果任务
 * 
 */
class TextNodeResultTask implements Runnable {
    final FavoriteManager manager;
    final ResultCallback callback;
    final ArrayList nodes;

    TextNodeResultTask(FavoriteManager manager, ResultCallback callback,
            ArrayList nodes) {
        this.manager = manager;
        this.callback = callback;
        this.nodes = nodes;
    }

    @Override
    public void run() {
        try {
            // Exceptions thrown by the callback are printed and not rethrown.
            callback.onSuccess(nodes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
