/*
 * Delivers the content string read from the response's data object to a callback as a posted
 * runnable.
 */
package com.qihoo.yunpan.favorite;

import com.qihoo.yunpan.core.util.ResultCallback;

class TextNodeContentResultTask implements Runnable {
    final FavoriteManager manager;
    final ResultCallback callback;
    final String content;

    TextNodeContentResultTask(FavoriteManager manager,
            ResultCallback callback, String content) {
        this.manager = manager;
        this.callback = callback;
        this.content = content;
    }

    @Override
    public void run() {
        try {
            // Callback exceptions are printed and swallowed.
            callback.onSuccess(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
