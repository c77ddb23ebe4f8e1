/*
 * Delivers an ApiException from the incremental text-node load to onFailure, unwrapped, as a
 * runnable posted by FavoriteManager.
 */
package com.qihoo.yunpan.favorite;

import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.ResultCallback;

/**
 * 错误任务
 * 
 */
class IncTextNodeErrorTask implements Runnable {
    final FavoriteManager manager;
    final ResultCallback callback;
    final ApiException error;

    IncTextNodeErrorTask(FavoriteManager manager, ResultCallback callback,
            ApiException error) {
        this.manager = manager;
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        // Unlike the success tasks, this call is not wrapped in a try block.
        callback.onFailure(error);
    }
}
