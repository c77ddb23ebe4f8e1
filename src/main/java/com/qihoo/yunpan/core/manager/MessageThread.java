package com.qihoo.yunpan.core.manager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.manager.util.MessageDispatcher;
import com.qihoo.yunpan.core.util.AppLifecycle;

/**
 * A manager that works on a thread of its own: sendMessage queues work for handleMessage on that
 * thread, postMessage tells the registered listeners (on the main thread) how the work goes.
 */
public abstract class MessageThread extends HandlerThread implements Handler.Callback, AppLifecycle {
    private Handler handler;
    private final MessageDispatcher listeners = new MessageDispatcher();
    private volatile boolean released = false;

    public MessageThread(String name) {
        super(name);
    }

    private synchronized Handler handler() {
        if (handler == null) {
            handler = new Handler(getLooper(), this);
        }
        return handler;
    }

    /** Queues what, with params as its Object[], for handleMessage on this thread. */
    public void sendMessage(int what, Object... params) {
        if (!released) {
            handler().obtainMessage(what, params).sendToTarget();
        }
    }

    /** Tells the listeners. */
    public void postMessage(int what, Object... args) {
        if (!released) {
            listeners.dispatchAction(what, args);
        }
    }

    public void addListener(ActionListener listener) {
        listeners.addListener(listener);
    }

    public void removeListener(ActionListener listener) {
        listeners.removeListener(listener);
    }

    public boolean isReleased() {
        return released;
    }

    @Override
    public void release() {
        released = true;
        listeners.destroy();
        quit();
    }
}
