package com.qihoo360.accounts.core.http;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the request on a worker thread and reports on the thread of the looper that called
 * execute (the main looper when that thread has none).
 */
public abstract class AsyncBytesRequest {
    public abstract Request getRequest();

    /** action is the HTTP status or the transport error code. */
    public abstract void onError(int action);

    protected abstract void onSuccess(byte[] responseBytes);

    public final void execute() {
        Looper looper = Looper.myLooper();
        final Handler handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final byte[] bytes = getRequest().execute();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onSuccess(bytes);
                        }
                    });
                } catch (final HttpRequestException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onError(e.getErrorCode());
                        }
                    });
                }
            }
        }, "account-request").start();
    }
}
