/*
 * Holds a url string and, when run, hands it unchanged to the callback's onSuccess. With a null
 * callback, run does nothing, and a null string is passed on as it is.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.ResultCallback;

/**
 * Passes the audio url to callback.onSuccess.
 */
class AudioUrlRunnable implements Runnable {
    final NodeManager owner;
    final ResultCallback callback;
    final String data;

    AudioUrlRunnable(NodeManager owner, ResultCallback callback, String data) {
        this.owner = owner;
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        if (this.callback != null) {
            this.callback.onSuccess(this.data);
        }
    }
}
