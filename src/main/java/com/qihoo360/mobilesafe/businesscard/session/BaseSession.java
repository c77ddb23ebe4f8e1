package com.qihoo360.mobilesafe.businesscard.session;

import android.content.Context;

import java.util.Observable;

/**
 * One run of a backup or a restore. Observers hear each change of state: STATE_PENDING when it
 * starts, STATE_PROGRESS as items are done (getCount of getTotalCount), STATE_DONE at the end.
 */
public abstract class BaseSession extends Observable {
    public static final int STATE_PENDING = 1;
    public static final int STATE_PROGRESS = 3;
    public static final int STATE_DONE = 7;

    private final Context context;
    private volatile int state = 0;
    private volatile boolean cancelled = false;
    private int totalCount = 0;
    public int mCount = 0;

    protected BaseSession(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        setChanged();
        notifyObservers(Integer.valueOf(state));
    }

    public boolean isPending() {
        return state == STATE_PENDING || state == STATE_PROGRESS;
    }

    public int getCount() {
        return mCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
    }

    /** Does the work; returns one of MSBackup's result codes. */
    public abstract int run();
}
