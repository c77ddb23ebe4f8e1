/*
 * Runs a subclass's execute with the constructor's arguments, then calls onFinish with the same
 * array whether or not execute threw.
 */
package com.qihoo.yunpan.core.manager.thread;

public abstract class ArgsRunnable implements Runnable {
    protected Object[] args;

    public ArgsRunnable() {
    }

    public ArgsRunnable(Object... args) {
        this.args = args;
    }

    public abstract void execute(Object[] args);

    public void onFinish(Object[] args) {
    }

    @Override
    public void run() {
        try {
            execute(args);
        } catch (Throwable e) {
            // Any Throwable from execute is printed and swallowed, so onFinish still runs.
            e.printStackTrace();
        }
        onFinish(args);
    }
}
