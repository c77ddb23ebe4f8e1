/*
 * Runs the observer's change check on this handler's thread when message 1 arrives and ignores
 * other codes. Because it is built with no looper argument, it uses the looper of the thread that
 * constructs it.
 */
package com.qihoo.yunpan.receiver;

import android.os.Handler;
import android.os.Message;

final class FileChangeHandler extends Handler {
    final FileChangeObserver observer;

    FileChangeHandler(final FileChangeObserver observer) {
        this.observer = observer;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            case 1:
                observer.checkChanged();
                break;
        }
    }
}
