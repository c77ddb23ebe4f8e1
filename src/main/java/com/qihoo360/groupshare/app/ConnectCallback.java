package com.qihoo360.groupshare.app;

import android.os.Message;

/** Whatever takes the messages an ActionHelper delivers on the main thread. */
public interface ConnectCallback {
    void handleMessage(Message msg);
}
