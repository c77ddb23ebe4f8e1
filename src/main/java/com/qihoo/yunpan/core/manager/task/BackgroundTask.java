package com.qihoo.yunpan.core.manager.task;

/**
 * Work handed to a manager to run off the main thread (submitTask), such as turning picked files
 * into upload jobs. doWork polls cancelled itself; cancel only sets it.
 */
public abstract class BackgroundTask implements Runnable {
    public final String name;
    protected volatile boolean cancelled = false;

    public BackgroundTask(String name) {
        this.name = name;
    }

    public abstract Object doWork();

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void run() {
        doWork();
    }
}
