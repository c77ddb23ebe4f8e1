/*
 * Wraps a Pair of strings and its ResultCallback in a Runnable, so the result reaches the callback
 * on whatever thread runs it; the cancel token is checked when run executes, not when the runnable
 * is built.
 */
package com.qihoo.yunpan.core.manager;

import android.util.Pair;

import com.qihoo.yunpan.core.util.ResultCallback;
import com.qihoo.yunpan.phone.fragment.delete.CancelToken;

/**
 * Passes the (origin, normal) play urls to callback.onSuccess unless the request was cancelled.
 */
class VideoUrlRunnable implements Runnable {
    final NodeManager owner;
    final CancelToken cancelToken;
    final ResultCallback callback;
    final Pair<String, String> data;

    VideoUrlRunnable(NodeManager owner, CancelToken cancelToken, ResultCallback callback, Pair<String, String> data) {
        this.owner = owner;
        this.cancelToken = cancelToken;
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        // A null token counts as never cancelled; a null callback means nothing is delivered.
        if (this.callback != null && (this.cancelToken == null || !this.cancelToken.isCancelled())) {
            this.callback.onSuccess(this.data);
        }
    }
}
