/*
 * Carries an album list to a ResultCallback as a Runnable; run delivers it through onSuccess, as
 * CloudAlbumDbRunnable does for its list.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.beans.AlbumBean;
import com.qihoo.yunpan.core.util.ResultCallback;

import java.util.ArrayList;

/**
 * Passes the albums read from the server to callback.onSuccess.
 */
class CloudAlbumRunnable implements Runnable {
    final NodeManager owner;
    final ResultCallback callback;
    final ArrayList<AlbumBean> data;

    CloudAlbumRunnable(NodeManager owner, ResultCallback callback, ArrayList<AlbumBean> data) {
        this.owner = owner;
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        // Skipped when callback is null; the list is passed on as held, even if null.
        if (this.callback != null) {
            this.callback.onSuccess(this.data);
        }
    }
}
