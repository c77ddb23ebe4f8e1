/*
 * Delivers a mail job's outcome to a ResultCallback when run: the sent flag goes to onSuccess,
 * boxed as a Boolean.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.ResultCallback;

import java.util.ArrayList;

/**
 * Passes whether the mail went out to callback.onSuccess.
 */
class MailSentRunnable implements Runnable {
    final NodeManager owner;
    final ResultCallback callback;
    final boolean sent;
    final ArrayList<String> body;

    MailSentRunnable(NodeManager owner, ResultCallback callback, boolean sent, ArrayList<String> body) {
        this.owner = owner;
        this.callback = callback;
        this.sent = sent;
        this.body = body;
    }

    @Override
    public void run() {
        if (this.callback != null) {
            // Boolean.valueOf gives the shared TRUE or FALSE instance, so onSuccess receives a
            // Boolean even though sent is a primitive.
            this.callback.onSuccess(Boolean.valueOf(this.sent));
        }
    }
}
