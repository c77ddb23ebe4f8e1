package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.api.ProgressListener;
import com.qihoo.yunpan.core.api.TransferContext;
import com.qihoo.yunpan.core.api.TransferTask;
import com.qihoo.yunpan.core.util.AppLifecycle;
import com.qihoo.yunpan.core.util.AppSession;

/**
 * What the API calls of one transfer job see: whether the job was stopped (they stop sending and
 * give up retrying) and where the bytes sent go. No network policy is set, so a failed request is
 * retried the default way.
 */
class JobContext implements TransferContext, AppLifecycle {
    private final AppSession session;
    private final ProgressListener listener;
    private volatile boolean cancelled = false;

    JobContext(AppSession session, ProgressListener listener) {
        this.session = session;
        this.listener = listener;
    }

    @Override
    public TransferTask getTask() {
        return null;
    }

    @Override
    public AppSession getFileSystem() {
        return session;
    }

    @Override
    public AppLifecycle getDeviceInfo() {
        return this;
    }

    @Override
    public ProgressListener getProgressListener() {
        return listener;
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }
}
