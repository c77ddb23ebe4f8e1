package com.qihoo360.groupshare.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that hands each message to its owner. It holds the owner weakly, so a queued
 * message does not keep a finished screen alive.
 */
public class ActionHelper extends Handler {
    private final WeakReference<ConnectCallback> owner;

    public ActionHelper(ConnectCallback owner) {
        super(Looper.getMainLooper());
        this.owner = new WeakReference<ConnectCallback>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        ConnectCallback callback = owner.get();
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }
}
