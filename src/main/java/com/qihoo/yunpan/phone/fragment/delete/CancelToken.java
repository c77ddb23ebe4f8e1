/*
 * Cancellation flag: cancel sets it for good, isCancelled reads it, and release does nothing.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import com.qihoo.yunpan.core.util.AppLifecycle;

public class CancelToken implements AppLifecycle {

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    private boolean cancelled;

    @Override
    public void release() {}

}
